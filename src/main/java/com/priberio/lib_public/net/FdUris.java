/*
 * Two public, non-final static strings holding base host addresses.
 */
package com.priberio.lib_public.net;

public class FdUris {
    public static String BASE_HOST = "http://203.0.113.12:8008/";
    public static String LANSI_HOST = "https://lexile-test.example/#/?";
}
