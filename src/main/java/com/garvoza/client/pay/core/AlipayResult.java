package com.garvoza.client.pay.core;

import java.util.Map;

/**
 * Reads the map that PayTask.payV2 returns: resultStatus (e.g. "9000" paid, "6001" cancelled),
 * result (the signed reply string) and memo (Alipay's note). A null map leaves all three null.
 */
public class AlipayResult {

    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A key missing from the map leaves the matching field null, the same as a null map.
     */
    public AlipayResult(Map<String, String> rawResult) {
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // Null fields print as the word null.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
