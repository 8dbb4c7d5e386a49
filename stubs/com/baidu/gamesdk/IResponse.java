package com.baidu.gamesdk;

/**
 * Stand-in for the Baidu game SDK (stubs/): the answer to one of its calls.
 */
public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
