package com.lorrino.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;

public class EncodeDecodeString {
    public static String encode(String url)
    {
        try
        {
            return URLEncoder.encode(url, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return "Issue while encoding" + e.getMessage();
        }
    }
    public static String decode(String url)
    {
        try
        {
            // Decode once: a second pass would decode again a "%" or "+" that the original text held
            return URLDecoder.decode(url, "UTF-8");
        }
        catch (UnsupportedEncodingException e)
        {
            return "Issue while decoding" +e.getMessage();
        }
    }
}
