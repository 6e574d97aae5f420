package com.fenlavel.eldercare.pay.alipay;

import android.text.TextUtils;

/**
 * Alipay's answer string, "resultStatus={9000};memo={...};result={...}", split into its three
 * parts. A part that is missing reads as "" (never null), so callers can compare the status
 * directly. "9000" means paid.
 */
public class PayResult {
    private String resultStatus = "";
    private String result = "";
    private String memo = "";

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Parts are separated by "};" so that a ';' inside a value does not split it.
        String[] resultParams = rawResult.split("\\};");
        for (int i = 0; i < resultParams.length; i++) {
            String resultParam = resultParams[i];
            // split removed the closing "}" of every part but the last one.
            if (i == resultParams.length - 1 && resultParam.endsWith("}")) {
                resultParam = resultParam.substring(0, resultParam.length() - 1);
            }
            if (resultParam.startsWith("resultStatus=")) {
                resultStatus = getValue(resultParam, "resultStatus");
            } else if (resultParam.startsWith("result=")) {
                result = getValue(resultParam, "result");
            } else if (resultParam.startsWith("memo=")) {
                memo = getValue(resultParam, "memo");
            }
        }
    }

    /**
     * The text after "key={".
     */
    private String getValue(String content, String key) {
        String prefix = key + "={";
        return content.startsWith(prefix) ? content.substring(prefix.length()) : "";
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
