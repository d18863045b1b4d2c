/*
 * Checks whether a string, after dropping surrounding spaces, is a dotted address of four groups
 * of one to three digits. removeSpace prepares the input, and isIp applies the pattern and then a
 * numeric limit to each group.
 */
package com.mivezo.utils;

public class IpUtils {

    /**
     * 去除前后空格
     */
    private static String removeSpace(String ip) {
        // Each pass drops one edge character and trims again, so the loops end once neither end
        // starts or ends with a space.
        String tip = ip;
        while (tip.startsWith(" "))//去除前面的空格
            tip = tip.substring(1, tip.length()).trim();
        while (tip.endsWith(" "))//去除后面的空格
            tip = tip.substring(0, tip.length() - 1).trim();
        return tip;
    }

    public static boolean isIp(String ip) {
        boolean bool = false;
        String ipStr = removeSpace(ip);//去掉前后空格
        if (ipStr.matches("\\d{1,3}\\." +//第一个点
                "\\d{1,3}\\." +//第二个点
                "\\d{1,3}\\." +
                "\\d{1,3}"))
            //是合法的只包含点和数字的点分式ip地址
            //但是每个部分的数值仍需验证
        {
            String[] sips = ipStr.split("\\.");//分开分别验证
            if (Integer.parseInt(sips[0]) < 255 && Integer.parseInt(sips[1]) < 255 && Integer.parseInt(sips[2]) < 255 && Integer.parseInt(sips[3]) < 255)//每个部分都必须小于255
                bool = true;//true表示ip合法
        }
        return bool;

    }

}
