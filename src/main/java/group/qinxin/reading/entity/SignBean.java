package group.qinxin.reading.entity;

import com.mivezo.utils.MD5Utils;

/**
 * The reader SDK's sign for one book: sent as its Gson JSON, so the field names are the keys the
 * SDK and its cloud read (appKey among them).
 */
public class SignBean {
    private String bookCode;
    private String appKey;
    private String nonce;
    private String timestamp;
    private String readType;
    /**
     * Null until genSign runs; Gson leaves null fields out of its JSON by default.
     */
    private String sign;

    public SignBean(String bookCode, String appKey, String nonce, String timestamp, String readType) {
        this.bookCode = bookCode;
        this.appKey = appKey;
        this.nonce = nonce;
        this.timestamp = timestamp;
        this.readType = readType;
    }

    /**
     * MD5 of the fields in key order plus the app secret.
     */
    public void genSign(String appSecret) {
        // Keys appear in alphabetical order with the secret last; the secret is only hashed, never
        // stored, so it stays out of the JSON. Set every field before calling.
        sign = MD5Utils.getStrMD5("appKey=" + appKey + "&bookCode=" + bookCode + "&nonce=" + nonce + "&readType=" + readType
                + "&timestamp=" + timestamp + "&appSecret=" + appSecret);
    }
}
