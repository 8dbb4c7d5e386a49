/*
 * Holds one permission name as a constant, nested in the Android Manifest.permission style.
 */
package com.solvirio.fishingleague.baidu;

public final class Manifest {

    public static final class permission {

        public static final String baidu = "baidu.push.permission.WRITE_PUSHINFOPROVIDER.com.solvirio.fishingleague.baidu";
    }

}
