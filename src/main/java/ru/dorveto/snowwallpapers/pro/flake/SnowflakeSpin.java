/*
 * Each beforeLayout call rebuilds the element's position, scale and rotation from the current
 * SkyState. Only angle carries over between calls, so the spin accumulates while everything else
 * follows the sun directly. The sun value is first squeezed into plus or minus limit, then the
 * horizontal endpoints are chosen by direction and by the sign of sunX.
 */
package ru.dorveto.snowwallpapers.pro.flake;

import ru.dorveto.snowwallpapers.pro.engine.ElementData;
import ru.dorveto.snowwallpapers.pro.engine.Utils;
import ru.dorveto.snowwallpapers.pro.engine.elements.BaseElement;
import ru.dorveto.snowwallpapers.pro.emitters.Emitter;
import ru.dorveto.snowwallpapers.pro.core.sky.SkyState;
import ru.dorveto.snowwallpapers.pro.scene.Settings;

/**
 * Moves the element along a path driven by envState.sunX, sets its scale from the sun height and
 * spins it.
 */
public final class SnowflakeSpin extends BaseElement {

	private float sunHeight;
	private final float limit = 30f;
	
	private int mirrorBaseX = 980;	
	private int mirrorRangeX = 1000;
	
	private int rangeX = -1000;
	private int baseX = 1000;
	private int peakY = 560;
	private int dropY = -700;
	
	private float angle = 0f;
		
	private float maxHeight;
	private float size;
	private float sunriseSize = 2;	
	private float noonSize = 1;
	private float sunsetSize = 2;

	public SnowflakeSpin(Emitter emitter, float width, float height) {
		super(emitter, 0, 0, 0.03f, 3f);
	}
		
	@Override
	public final void beforeLayout(ElementData data, SkyState envState) {
		
		// limit the range of sunX to the limit
		if (envState.maxX > limit) {
			// Rescales so that maxX lands on limit, e.g. maxX 60 and sunX 45 give sunHeight 22.5
			// and maxHeight 30.
			sunHeight = envState.sunX * limit / envState.maxX;
			maxHeight = limit;
		} else {
			sunHeight = envState.sunX;
			maxHeight = envState.maxX ;
		}
		
		float x1;
		float x2;
		float y1;
		float y2;
		// Rising and setting use opposite endpoints: rising goes from 1980 or -20 toward 980,
		// setting from 0 or 2000 toward 1000; the input is the raw sunX, not sunHeight.
		if (envState.ascending) {
			if (envState.sunX >= 0) {
				x1 = mirrorBaseX + mirrorRangeX;
				x2 = mirrorBaseX;
				y1 = envState.sunX;
				y2 = limit;
			} else {
				x1 = mirrorBaseX - mirrorRangeX;
				x2 = mirrorBaseX;
				y1 = envState.sunX;
				y2 = -limit;
			}
		} else {
			if (envState.sunX >= 0) {
				x1 = baseX + rangeX;
				x2 = baseX;
				y1 = envState.sunX;
				y2 = limit;
			} else {
				x1 = baseX - rangeX;
				x2 = baseX;
				y1 = envState.sunX;
				y2 = -limit;
			}
		}
		
		// horizontal position
		x = Utils.mapRangePow(x1, x2, y1, y2, 0, 0.4f);
		// vertical position
		y = Utils.mapRange(dropY, peakY + ((peakY - dropY) * 90/limit), sunHeight, limit, -90);
		y -= this.data.getHeight()/2;
		x -= this.data.getWidth()/2;
		
		// The size is 2 at sunHeight 0 and 1 at maxHeight in both directions, so the element is
		// largest near the horizon.
		size = envState.ascending ?
				Utils.mapRange(sunriseSize, noonSize, sunHeight, 0, maxHeight) :
				Utils.mapRange(noonSize, sunsetSize, sunHeight, maxHeight, 0);
		
		// scale size accordingly
		this.data.setScale(size);
		
		// make it spin
		angle += data.getDeltaTime() * (Settings.previewMode ? 17 : 7);
		// Wraps only once past 360, e.g. 362 becomes 2, which keeps the accumulated angle small.
		if (angle > 360) angle %= 360;
		this.data.setRotation(angle);
	}
	
}
