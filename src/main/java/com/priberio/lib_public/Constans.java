package com.priberio.lib_public;

import com.priberio.lib_public.entity.TestContentEntity;
import com.priberio.lib_public.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared folders and the questions of the running English test.
 */
public class Constans {
    /** The reader SDK's root folder (EllaReaderApi: files/quanozo); it looks for <bookCode>.zip there. */
    public static final String QUANOZO = new File(Utils.getContext().getFilesDir(), "quanozo").getPath();
    /** Book packages are downloaded to DOWNLOAD_PATH/<bookCode>.zip, so the reader finds them. */
    public static final String DOWNLOAD_PATH = QUANOZO;
    /** Folder of the downloaded app update. */
    public static final String APK = new File(Utils.getContext().getFilesDir(), "apk").getPath();
    /** Questions of the current English test, with the answers chosen. */
    public static List<TestContentEntity> testContents = new ArrayList<>();
}
