package com.priberio.lib_public.entity;

/**
 * Reply of the init info request; no caller reads a field.
 */
public class InitinfoBean {
}
