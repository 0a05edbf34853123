/*
 * Copies the resultStatus and result entries of a raw payment result map into read-only fields.
 */
package com.peltator.goldenglass.model;

import java.util.Map;

/**
 * 支付宝支付结果：the map PayTask.payV2 returns. resultStatus "9000" means paid.
 */
public class PayResult {

	private String resultStatus;
	private String result;

	public PayResult(Map<String, String> rawResult) {
		// A null map leaves both fields null instead of throwing.
		if (rawResult == null) {
			return;
		}
		// A key missing from the map yields null for that field.
		resultStatus = rawResult.get("resultStatus");
		result = rawResult.get("result");
	}

	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "PayResult [resultStatus=" + resultStatus + ", result=" + result + "]";
	}

}
