package com.lorrino.utils;

public class GLOBALIPADDRESS {
    public final static String GlobalUrl = "http://10.1.25.199:8080/RealAppWebService/REST/";

    public final static String GlobalIMGUrl = "http://10.1.25.199:8080/RealAppWebService/";
}
