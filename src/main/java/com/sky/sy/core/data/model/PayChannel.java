/*
 * Gson-mapped payment list: a list of channels, each with code, name, rate and icon strings, plus
 * one game record whose three fields are read from the snake_case JSON keys named in
 * SerializedName.
 */
package com.sky.sy.core.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 支付列表
 */
public class PayChannel {
    public List<Channel> channel;
    public Game game;

    public class Channel {
        public String code;
        public String name;
        public String rate;
        public String icon;
    }

    public class Game {
        @SerializedName("game_name")
        public String gameName;
        @SerializedName("gold")
        public String goldName;

        @SerializedName("gold_rate")
        public int goldRate;
    }

}
