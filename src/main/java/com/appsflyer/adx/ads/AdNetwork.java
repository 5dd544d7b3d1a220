package com.appsflyer.adx.ads;

/** The ad networks the library starts; toString is the "network" value of the config. */
public enum AdNetwork {
    UNITY("unity"), STARTAPP("startapp"), APPNEXT("appnext");

    private final String name;

    AdNetwork(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
