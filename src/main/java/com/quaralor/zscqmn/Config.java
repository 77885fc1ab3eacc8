/*
 * Holds the game page address; its "v" timestamp is fixed once when the class loads.
 */
package com.quaralor.zscqmn;

public class Config {
    public static final String Url =
                "http://game-assets.example/"+
                        "index_baozou_v32_s9.html"+
                        "?v="+System.currentTimeMillis();
}
