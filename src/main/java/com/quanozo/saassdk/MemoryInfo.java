/*
 * Estimates available memory in bytes from /proc/meminfo, preferring the MemAvailable entry and
 * otherwise taking nine tenths of MemFree plus Cached.
 */
package com.quanozo.saassdk;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryInfo {

    /**
     * Fallback example: MemFree 100 MiB and Cached 300 MiB give 400 × 9 / 10 = 360 MiB;
     * multiplying before dividing keeps integer precision.
     */
    static long getAvailableMemory() {
        long availableMem = readMemInfoValue("MemAvailable");
        if (availableMem != -1) {
            return availableMem;
        }
        long freeMem = readMemInfoValue("MemFree");
        long cachedMem = readMemInfoValue("Cached");
        return (freeMem + cachedMem) * 9 / 10;
    }

    /**
     * 从 /proc/meminfo 读取指定条目的值
     *
     * @return 内存大小 (B)，未找到或出错时返回 -1
     */
    private static long readMemInfoValue(String tag) {
        try {
            FileReader fileMem = new FileReader("/proc/meminfo");
            BufferedReader brMem = new BufferedReader(fileMem, 4096);
            String memInfoStr;
            boolean found = false;
            while ((memInfoStr = brMem.readLine()) != null) {
                if (memInfoStr.contains(tag)) {
                    found = true;
                    break;
                }
            }
            brMem.close();
            if (found) {
                // A line such as "MemAvailable:  2048000 kB" splits so that the second field is
                // 2048000. The file reports kB, so multiplying by 1024 gives bytes, and a line
                // that fails to parse lands in the catch and returns -1.
                return Long.valueOf(memInfoStr.split("\\s+")[1]) * 1024;
            } else {
                // A missing entry is reported as -1, the same as a read error.
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
