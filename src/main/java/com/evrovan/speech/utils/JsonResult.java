/*
 * Parses a JSON reply into fields and a Bundle. parse always stores status, amount and message.
 * Only when status is above 1 and amount is positive does it copy content entries, and for status
 * 2 it also stores semantic_result as a string. The constructor calls reset, but parse does not,
 * so repeated parse calls add to the same contents list.
 */
package com.evrovan.speech.utils;

import android.os.Bundle;

import com.evrovan.speech.settings.CustomizeSetting;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonResult {
	private ArrayList<String> contents;
	private JSONObject semanticResult;
	private int status;
	private int amount;
	private String message;

	private Bundle resultBundle;

	public JsonResult() {
		reset();
	}

	public void reset() {
		status = -65;//status not defined
		amount = 0;
		this.contents = new ArrayList<String>();
		resultBundle = new Bundle();
	}

	public JsonResult parse(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		// optInt gives 0 when a key is missing, which skips the content branch.
		amount = json.optInt("amount");
		status = json.optInt("status");
		message = json.optString("message");
		if (status > 1 && amount > 0) {
			JSONArray array = json.optJSONArray("content");
			if (amount > CustomizeSetting.getMaxAudioTime()) {
				// For example, amount 8 with a limit of 5 copies five entries, and the bundle then
				// reports amount 5.
				amount = CustomizeSetting.getMaxAudioTime();
			}
			for (int i = 0; i < amount; i++) {
				// optString returns an empty string past the end of the array, so a count larger
				// than the array adds blank entries.
				String node = array.optString(i);
				contents.add(node);
			}
			resultBundle.putStringArrayList("content", contents);
			if (status == 2) {
				if (!json.isNull("semantic_result")) {
					semanticResult = json.optJSONObject("semantic_result");
					resultBundle.putString("semantic_result", semanticResult.toString());
				}
			}
		}
		resultBundle.putInt("status", status);
		resultBundle.putInt("amount", amount);
		resultBundle.putString("message", message);
		return this;
	}

	public int getAmount() {
		return amount;
	}

	public int getStatus() {
		return this.status;
	}

	public Bundle getResultBundle() {
		return this.resultBundle;
	}
}
