/*
 * A Gallery with zero spacing that advances its selection on a timer and passes selection and
 * click events, as adapter positions, to two optional callbacks. startTimer posts the
 * self-reposting showNext task on a main-looper handler, which runs every autoInterval ms until
 * cancelTimer removes it.
 */
package com.ralrito.driver.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;

/**
 * 首页轮播图：每隔一段时间自动显示下一张，到最后一张后回到第一张。
 * 显示的图片改变时通知 ItemChange，点击图片时通知 OnItemClick，参数都是适配器里的位置。
 */
@SuppressWarnings("deprecation")
public class ShufflingGallery extends Gallery {

    public interface ItemChange {
        void change(int position);
    }

    public interface OnItemClick {
        void click(int position);
    }

    private long autoInterval = 5000;
    private ItemChange itemChange;
    private OnItemClick onItemClick;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Steps to the next item and wraps around; with 4 items, position 3 goes to 0. With 0 or 1
     * item it only reschedules itself, so the loop stops only through cancelTimer.
     */
    private Runnable showNext = new Runnable() {
        @Override
        public void run() {
            int count = getCount();
            if (count > 1) {
                // setSelection goes through the selection listener, so ItemChange also hears about
                // automatic steps.
                setSelection((getSelectedItemPosition() + 1) % count);
            }
            handler.postDelayed(this, autoInterval);
        }
    };

    public ShufflingGallery(Context context) {
        super(context);
        init();
    }

    public ShufflingGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSpacing(0);
        setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (itemChange != null) {
                    itemChange.change(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onItemClick != null) {
                    onItemClick.click(position);
                }
            }
        });
    }

    /** 自动切换的间隔，毫秒 */
    public void setAutoInterval(long interval) {
        // Read each time showNext reposts, so a new value applies from the next scheduled step.
        this.autoInterval = interval;
    }

    public void setOnItemChanged(ItemChange itemChange) {
        this.itemChange = itemChange;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    /** 开始自动切换；已开始时重新计时 */
    public void startTimer() {
        // Removing before posting keeps a single pending task, so repeated calls restart the wait
        // without speeding up the rotation.
        handler.removeCallbacks(showNext);
        handler.postDelayed(showNext, autoInterval);
    }

    public void cancelTimer() {
        handler.removeCallbacks(showNext);
    }
}
