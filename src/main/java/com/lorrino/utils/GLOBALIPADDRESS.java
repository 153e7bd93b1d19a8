package com.lorrino.utils;

public class GLOBALIPADDRESS {
    // The server setting: the JVM system property realapp.server moves it (e.g. to this machine).
    public final static String GlobalIMGUrl = System.getProperty("realapp.server", "http://10.1.25.199:8080/RealAppWebService/");

    public final static String GlobalUrl = GlobalIMGUrl + "REST/";
}
