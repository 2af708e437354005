/*
 * Loads a public key from a raw resource when constructed, then runs SignatureSession attempts
 * until AuthManager reports the app as authorized. Callers register through addListener, which
 * starts a session if none is running and queues the callback. Each session result comes back
 * through onResponse: a usable response stores the token and auth data, and a failed one schedules
 * a restart through the handler one second later. Once retryCount reaches 5, every queued callback
 * gets onVerifyFailed. The listener list, retryCount and the current session are shared by these
 * paths, and addListener resets them for a fresh round.
 */
package com.iflytek.domain.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.StringUtils;
import com.iflytek.domain.R;
import com.iflytek.domain.crypto.KeyUtils;
import com.iflytek.domain.manager.AuthManager;
import com.iflytek.net.http.BaseResponse;
import com.iflytek.net.http.ResponseListener;

import java.io.IOException;
import java.io.InputStream;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.List;

public class SignatureVerifier implements ResponseListener {

	private static SignatureVerifier instance;

	private SignatureSession session;

	private PublicKey publicKey;

	private final Context context;

	private int retryCount;

	/**
	 * A Handler built with no Looper argument binds to the looper of the thread that creates this
	 * object. Message 1 is the delayed retry posted by retryOrFail.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				startSession();
				break;

			default:
				break;
			}

		}
	};

	/**
	 * Callbacks waiting for the outcome of the current round. The list is emptied after success or
	 * after final failure, so each callback fires at most once.
	 */
	private final List<VerifyCallback> listeners = new ArrayList<>();

	/**
	 * The first caller's context creates the singleton, and later contexts are ignored.
	 */
	public static SignatureVerifier getInstance(Context context) {
		if (instance == null) {
			instance = new SignatureVerifier(context);
		}

		return instance;
	}

	public SignatureVerifier(Context c) {
		// The application context is kept instead of the caller's, so the long-lived singleton
		// does not hold an Activity.
		context = c.getApplicationContext();

		InputStream in = context.getResources().openRawResource(R.raw.adsring);
		try {
			try {
				// If loading fails, publicKey stays null and every later session is constructed
				// with a null key.
				publicKey = KeyUtils.loadPublicKey(in);
			} catch (Exception e) {
				publicKey = null;
				e.printStackTrace();
			}
		} finally {
			// The finally block closes the stream whether or not the key loaded.
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void startSession() {
		// Each attempt gets a new session, with this object as its listener, so the result arrives
		// in onResponse.
		session = new SignatureSession(this, publicKey);
		session.start(context);
	}

	private void handleResponse(VerifyResponse response) {
		// The token and auth data are stored before isAuthorized is checked, so the check reads
		// the values this response just set.
		AuthManager.getInstance().token = response.token;
		AuthManager.getInstance().setAuthData(response.authData);
		// notify listeners;
		if (AuthManager.getInstance().isAuthorized()) {
			for (VerifyCallback callback : listeners) {
				try {
					callback.onVerified();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			// Clearing the list means a later addListener call either returns true at once or
			// starts a new round.
			listeners.clear();
		} else {
			// A response with a token that still leaves AuthManager unauthorized counts as a
			// failed attempt.
			retryOrFail();
		}
	}

	private void stopSession() {
		if (session != null) {
			session.stop();
			session = null;
		}
	}

	// Retries up to 5 times, one second apart, before reporting failure.
	private void retryOrFail() {
		// Trace: the first attempt fails, so retryCount becomes 1 and a retry is posted. Failures
		// 2 to 4 also post retries. On the fifth failure the count reaches 5 and the callbacks get
		// onVerifyFailed.
		retryCount++;
		if (retryCount >= 5) {
			// The list is emptied before the callbacks run, so one that calls addListener to try
			// again is kept for the new attempt.
			List<VerifyCallback> failed = new ArrayList<>(listeners);
			listeners.clear();
			for (VerifyCallback callback : failed) {
				try {
					callback.onVerifyFailed();
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
		} else {
			handler.sendEmptyMessageDelayed(1, 1000L);
		}
	}

	@Override
	public void onResponse(BaseResponse response, int flag) {
		// The session is dropped first, so session stays null during the one-second wait before a
		// retry.
		stopSession();
		// Only flag 0 carries a parsed VerifyResponse; any other flag counts as a failed attempt.
		if (flag == 0) {
			VerifyResponse verifyResponse = (VerifyResponse) response;
			// Success needs both a successful request and a non-empty token.
			if (verifyResponse.requestSuccess() && StringUtils.isNotEmpty(verifyResponse.token)) {
				handleResponse(verifyResponse);
			} else {
				retryOrFail();
			}
		} else {
			retryOrFail();
		}

	}

	public synchronized boolean addListener(VerifyCallback callback) {
		// If already authorized, the callback is not stored and true is returned, so the caller
		// goes ahead without waiting.
		boolean verified = AuthManager.getInstance().isAuthorized();
		if (!verified) {
			// Only one session runs at a time; callers that arrive while it is running just join
			// the list.
			if (session == null) {
				retryCount = 0;
				// A session can be null because a delayed retry is pending. Removing queued
				// messages keeps that retry from starting a second session next to this one.
				handler.removeCallbacksAndMessages(null);
				startSession();
			}

			listeners.add(callback);
		}

		return verified;
	}

	public interface VerifyCallback {
		public void onVerified();

		public void onVerifyFailed();
	}
}
