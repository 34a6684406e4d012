/*
 * A button that disables itself and counts down once per second, showing the seconds left, then
 * re-enables and restores countDownText. A click only forwards to the external listener, so the
 * caller decides when to call startCountDown. A Timer thread decrements seconds and posts a
 * message, and mHandler updates the text or stops the count on the thread that built the button.
 */
package com.taldebex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.telveza.salehelper.R;

import java.util.Timer;
import java.util.TimerTask;

import net.duohuo.dhroid.util.L;

public class CountDownButton extends Button {
	private static final String TAG = "CountDownButton";
	private Context mContext;
	private Timer mTimer;
	private TimerTask mTimerTask;
	/**
	 * The 60-second default survives only when the button is built without attributes; with
	 * attributes it is replaced by the styleable value at index 1.
	 */
	private int countDownTime = 60;
	private int seconds = -1;
	private boolean isCountDown = false;
	private String countDownText;
	
	public CountDownButton(Context context) {
		super(context);
		init(context, null);
	}
	
	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public CountDownButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		mContext = context;
		if(attrs != null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountDown);
			// If the attribute is absent, the time becomes 0, and startCountDown then stops at
			// once.
			countDownTime = array.getInt(1, 0);
			countDownText = array.getString(0);
			array.recycle();
		}
		System.out.println("countDownTime="+countDownTime+"countDownText="+countDownText);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(countDownOnClickListener != null) {
					countDownOnClickListener.onClickListener();
				}
			}
		});
	}

	/**
	 * Trace with countDownTime 3: the task runs immediately and shows 2, then 1 a second later,
	 * then reaches 0 and stops, so the first number shown is countDownTime - 1.
	 */
	public void startCountDown() {
		setEnabled(false);
		seconds = countDownTime;
		isCountDown = true;
		mTimer = new Timer();
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				seconds--;
				Message msg = Message.obtain();
				msg.what = 0;
				mHandler.sendMessage(msg);
			}
		};
		// With a time of zero or less, isCountDown has just been set to true, so stopCountDown
		// cancels the unscheduled timer and re-enables the button at once.
		if(seconds > 0) {
			mTimer.schedule(mTimerTask, 0, 1000);
		} else {
			stopCountDown();
		}
	}
	
	public void stopCountDown() {
		// The flag makes repeated calls do nothing, so the timer fields are only touched while
		// they are set.
		if(isCountDown) {
			L.i(TAG,"stop countdown");
			seconds = -1;
			mTimer.cancel();
			mTimerTask.cancel();
			mTimer = null;
			mTimerTask = null;
			setEnabled(true);
			setText(countDownText);
			isCountDown = false;
		}
	}
	
	/**
	 * This Handler is bound to the looper of the thread that builds the button, so the setText
	 * calls run there and not on the Timer thread.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if(seconds <= 0) {
					stopCountDown();
					break;
				}else {
					setText("重新获取("+seconds+")");
				}
				break;
			
			default:
				break;
			}
		};
	};
	
	public boolean isCountDown() {
		return isCountDown;
	}

	/** 倒计时按钮点击事件监听器 */
	private CountDownOnClickListener countDownOnClickListener;

	/**
	 * 设置倒计时按钮点击事件监听
	 * @param countDownOnClickListener
	 */
	public void setCoundDownOnClickListener(CountDownOnClickListener countDownOnClickListener) {
		this.countDownOnClickListener = countDownOnClickListener;
	}
	
	/**
	 * 倒计时按钮点击事件监听接口,需要外部重写 onClickListener 方法
	 */
	public interface CountDownOnClickListener {
		void onClickListener();
	}
}
