/*
 * Sends tagged event reports. report stamps each event with an identifier from ReportUtils.getUUID
 * and the current time in seconds. doCheckUser copies the non-null fields into a map, and
 * executeProtocol builds and sends that map on a new thread. The shared instance holds no per-call
 * state.
 */
package com.privovo.report.sdk;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报数据SDK     单例模式
 */
public class ReportSDK {
	private static final ReportSDK instance = new ReportSDK();
	private static final String MASTERUUID = "masteruuid";

	public static ReportSDK getInstance() {
		return instance;
	}

	/**
	 * 异步请求接口
	 */
	public void report(final Context context,
			                        String type,  String flag, String content) {
		
		String imei = ReportUtils.getUUID(context , MASTERUUID);  // 唯一标识
		// Time is whole Unix seconds, e.g. 1700000000123 ms becomes "1700000000".
		String create_time = System.currentTimeMillis() / 1000 + ""; // 秒
		
		doCheckUser(type,imei,content,create_time);
	}

	private void doCheckUser(String type,  String imei,
			String content, String create_time) {
		Map<String, String> protocol = new HashMap<String, String>();
		if(type != null)
			protocol.put("type", type);
		if(imei != null)
			protocol.put("imei", imei);
		if(content != null)
			protocol.put("content", content);
		if(create_time != null)
			protocol.put("create_time", create_time);
		executeProtocol(protocol, new ProtocolExecutionListener() {
			@Override
			public void onFinish(String response) {
				// 预留操作
			}
		});
	}
	
	/**
	 * 执行请求
	 */
	protected final void executeProtocol(final Map<String, String> protocol,
			final ProtocolExecutionListener listener) {
		// Each call starts its own thread, so the caller never waits and reports may finish in any
		// order. The listener runs on that worker thread.
		new Thread() {
			@Override
			public void run() {
				String result = ReportUtils.buildMap(protocol);
				
    			String ret = ReportUtils.getUserData(result);
    			
    			if(listener != null)
    				listener.onFinish(ret);
			}
			
		}.start();
	}

	public interface ProtocolExecutionListener {
		void onFinish(String response);
	}

}
