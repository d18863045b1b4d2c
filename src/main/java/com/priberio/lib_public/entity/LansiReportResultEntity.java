package com.priberio.lib_public.entity;

/**
 * Reply of the Lexile report; only its presence is checked.
 */
public class LansiReportResultEntity {
}
