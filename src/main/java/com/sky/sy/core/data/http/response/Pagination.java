/*
 * Extends the Response envelope with Gson-mapped paging fields read from camelCase JSON keys.
 */
package com.sky.sy.core.data.http.response;

import com.google.gson.annotations.SerializedName;

public class Pagination extends Response {

    @SerializedName("currentPage")
    public int currentPage;

    @SerializedName("lastPage")
    public int lastPage;

    @SerializedName("total")
    public int total;


    @SerializedName("perPage")
    public int perPage;


}
