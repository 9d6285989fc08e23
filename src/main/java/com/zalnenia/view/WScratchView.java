package com.zalnenia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * The scratch cover: a solid layer over the offer, erased where the user drags. The strokes are
 * kept in mPathList, and both the share scratched and isScratch are worked out from them.
 */
public class WScratchView extends View {

	/**
	 * Each stroke is the list of points a drag went through, in this view's coordinates.
	 */
	public static List<List<PointF>> mPathList = new ArrayList<>();
	private static final int COVER_COLOR = Color.parseColor("#b8b8b8");
	private static final float STROKE_DP = 30;

	private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float strokeWidth;
	private final int touchSlop;
	private IViewDraw drawCallback;
	private OnScratchCallback scratchCallback;
	private OnClickCallBack clickCallback;
	private boolean drawn;
	private List<PointF> stroke;
	private float downX, downY;

	public interface OnScratchCallback {
		/**
		 * The share of the cover scratched off, from 0 to 100.
		 */
		void onScratch(float percentage);

		/**
		 * The finger left the cover after scratching: lifted (true) or taken by the system.
		 */
		void onDetach(boolean fromUser);
	}

	public interface OnClickCallBack {
		/**
		 * A tap that scratched nothing, in screen coordinates.
		 */
		void onClick(float x, float y);
	}

	public WScratchView(Context context) {
		super(context);
		strokeWidth = STROKE_DP * getResources().getDisplayMetrics().density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		clearPaint.setStyle(Paint.Style.STROKE);
		clearPaint.setStrokeWidth(strokeWidth);
		clearPaint.setStrokeCap(Paint.Cap.ROUND);
		clearPaint.setStrokeJoin(Paint.Join.ROUND);
		// The strokes clear this view's own layer, so the offer beneath shows through.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	public void setOnDrawCallback(IViewDraw callback) {
		drawCallback = callback;
	}

	public void setOnScratchCallback(OnScratchCallback callback) {
		scratchCallback = callback;
	}

	public void setOnClickCallback(OnClickCallBack callback) {
		clickCallback = callback;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(COVER_COLOR);
		for (List<PointF> points : mPathList) {
			Path path = new Path();
			path.moveTo(points.get(0).x, points.get(0).y);
			for (PointF point : points) {
				path.lineTo(point.x, point.y);
			}
			canvas.drawPath(path, clearPaint);
		}
		if (!drawn && drawCallback != null) {
			drawn = true;
			drawCallback.onDrawCompleted();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			stroke = null;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (stroke == null) {
				if (Math.hypot(event.getX() - downX, event.getY() - downY) < touchSlop) {
					return true;
				}
				stroke = new ArrayList<>();
				stroke.add(new PointF(downX, downY));
				mPathList.add(stroke);
			}
			stroke.add(new PointF(event.getX(), event.getY()));
			invalidate();
			if (scratchCallback != null) {
				scratchCallback.onScratch(getScratchedPercentage());
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (stroke != null) {
				if (scratchCallback != null) {
					scratchCallback.onDetach(event.getActionMasked() == MotionEvent.ACTION_UP);
				}
			} else if (clickCallback != null && event.getActionMasked() == MotionEvent.ACTION_UP) {
				clickCallback.onClick(event.getRawX(), event.getRawY());
			}
			stroke = null;
			return true;
		}
		return super.onTouchEvent(event);
	}

	private float getScratchedPercentage() {
		boolean[][] cells = getScratchedCells();
		int scratched = 0, all = 0;
		for (boolean[] column : cells) {
			for (boolean cell : column) {
				all++;
				if (cell) {
					scratched++;
				}
			}
		}
		return all == 0 ? 0 : 100f * scratched / all;
	}

	/**
	 * True when any of this area, in screen coordinates, has been scratched.
	 */
	public boolean isScratch(int left, int right, int top, int bottom) {
		int[] origin = new int[2];
		getLocationOnScreen(origin);
		float size = getCellSize();
		boolean[][] cells = getScratchedCells();
		for (int c = 0; c < cells.length; c++) {
			for (int r = 0; r < cells[c].length; r++) {
				float x = origin[0] + c * size, y = origin[1] + r * size;
				if (cells[c][r] && x < right && x + size > left && y < bottom && y + size > top) {
					return true;
				}
			}
		}
		return false;
	}

	private float getCellSize() {
		return strokeWidth / 2;
	}

	/**
	 * The cover cut in square cells; a cell is scratched when its centre lies under a stroke.
	 */
	private boolean[][] getScratchedCells() {
		float size = getCellSize(), radius = strokeWidth / 2;
		int columns = (int) Math.ceil(getWidth() / size), rows = (int) Math.ceil(getHeight() / size);
		boolean[][] cells = new boolean[columns][rows];
		for (List<PointF> points : mPathList) {
			for (int i = 1; i < points.size(); i++) {
				PointF a = points.get(i - 1), b = points.get(i);
				int firstColumn = Math.max(0, (int) ((Math.min(a.x, b.x) - radius) / size));
				int lastColumn = Math.min(columns - 1, (int) ((Math.max(a.x, b.x) + radius) / size));
				int firstRow = Math.max(0, (int) ((Math.min(a.y, b.y) - radius) / size));
				int lastRow = Math.min(rows - 1, (int) ((Math.max(a.y, b.y) + radius) / size));
				for (int c = firstColumn; c <= lastColumn; c++) {
					for (int r = firstRow; r <= lastRow; r++) {
						if (distance((c + 0.5f) * size, (r + 0.5f) * size, a, b) <= radius) {
							cells[c][r] = true;
						}
					}
				}
			}
		}
		return cells;
	}

	/**
	 * The distance from (x, y) to the segment from a to b.
	 */
	private static float distance(float x, float y, PointF a, PointF b) {
		float dx = b.x - a.x, dy = b.y - a.y;
		float lengthSquared = dx * dx + dy * dy;
		float t = lengthSquared == 0 ? 0 : Math.max(0, Math.min(1, ((x - a.x) * dx + (y - a.y) * dy) / lengthSquared));
		return (float) Math.hypot(x - (a.x + t * dx), y - (a.y + t * dy));
	}
}
