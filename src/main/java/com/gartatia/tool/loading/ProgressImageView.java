/*
 * An image view that spins a fixed progress image in 30-degree steps while it is attached to a
 * window. Attaching sets spinning and posts a runnable that advances the angle, redraws and
 * reposts itself. Detaching clears the flag, so the loop ends after its next run. onDraw rotates
 * the canvas about the view centre before the image is drawn.
 */
package com.gartatia.tool.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;
import com.gartatia.tool.R;


/**
 * @title 进度条
 */
public class ProgressImageView extends ImageView
{
	private boolean spinning;
	private float rotation;
	private int delay;
	private Runnable rotateRunnable;

	public ProgressImageView(Context context)
	{
		this(context, null);
	}

	public ProgressImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		initView();
	}

	private void initView()
	{
		setImageResource(R.mipmap.tools_loading_progress);
		// At 83 ms per step and 12 steps per turn, one full turn takes about 996 ms.
		delay = 83;
		rotateRunnable = new Runnable()
		{
			@Override
			public void run()
			{
				rotation += 30;
				// Keeps the angle in [0, 360): 330 + 30 = 360 wraps to 0.
				rotation = rotation < 360 ? rotation : rotation - 360;
				invalidate();

				if (spinning)
				{
					postDelayed(this, delay);
				}
			}
		};
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		spinning = true;
		post(rotateRunnable);
	}

	@Override
	protected void onDetachedFromWindow()
	{
		spinning = false;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		canvas.rotate(rotation, getWidth() / 2, getHeight() / 2);
		super.onDraw(canvas);
	}
}
