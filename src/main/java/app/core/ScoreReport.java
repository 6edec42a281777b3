/*
 * Builds the HTML pieces of the high score screen: a fixed style header that uses an asset font,
 * and table rows of per-level high scores read from SharedPreferences. getInstance creates the
 * single instance, and its constructor initialises PrefsHolder's preference files. gamePrefs is
 * set only by init, so buildScoreTable relies on getInstance having run first.
 */
package app.core;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SlidingPaneLayout;

public final class ScoreReport
{
	private static float textSize = SlidingPaneLayout.iF.sizeScale * 100;
	/**
	 * The font size is fixed when the class loads. For sizeScale 1 and density 2, textSize is 100;
	 * 100 / 2 gives 50, and times 1 gives 50px.
	 */
	static final String htmlHeader = "<html><style type='text/css'>@font-face {font-family: myFont;src: url('file:///android_asset/font/font_s.ttf'); } body{ font-family : myFont; font-size:" + (int) (((int) textSize / SlidingPaneLayout.iF.displayMetrics.density) * SlidingPaneLayout.iF.sizeScale) + "px;} table{ font-family : myFont; font-size:" + (int) (((int) textSize / SlidingPaneLayout.iF.displayMetrics.density) * SlidingPaneLayout.iF.sizeScale) + "px;color: #ffffff;}</style><body>";
	private static ScoreReport instance;
	FragmentActivity activity;

	private ScoreReport(FragmentActivity activity)
	{
		this.activity = activity;
		if(PrefsHolder.instance == null)
		{
			PrefsHolder.instance = new PrefsHolder();
		}
		PrefsHolder.instance.init(activity);
	}

	public static ScoreReport getInstance(FragmentActivity activity)
	{
		if (instance == null)
		{
			instance = new ScoreReport(activity);
		}
		return instance;
	}

	static String buildScoreTable()
	{
		if (PrefsHolder.instance == null)
		{
			PrefsHolder.instance = new PrefsHolder();
		}
		// levelcompleted sets the row count. The score for level i is stored under highscore(i+1),
		// and a missing key reads as 0.
		int[] hiScore = new int[PrefsHolder.instance.gamePrefs.getInt("levelcompleted", 0)];
		StringBuffer content = new StringBuffer();
		if (hiScore.length > 0)
		{
			int i = 0;
			while(true)
			{
				if(PrefsHolder.instance == null)
				{
					PrefsHolder.instance = new PrefsHolder();
				}
				if(i >= PrefsHolder.instance.gamePrefs.getInt("levelcompleted", 0))
				{
					break;
				}
				if(PrefsHolder.instance == null)
				{
					PrefsHolder.instance = new PrefsHolder();
				}
				hiScore[i] = PrefsHolder.instance.gamePrefs.getInt("highscore" + (i + 1), 0);
				i += 1;
			}
			i = 0;
			while(true)
			{
				if(i >= hiScore.length)
				{
					break;
				}
				String levelName = "level " + (i + 1);
				// Each row shows "level N" on the left and the score plus two spaces on the right,
				// for example level 3 and 1200.
				content.append("<tr><td width='65%' align='left' >" + levelName + "</td><td width='35%' align='right' >" + (hiScore[i] + "  ") + "</td></tr>");
				i += 1;
			}
		}
		else
		{
			// With no completed levels, this text stands in place of the rows.
			content.append("no highscore available");
		}
		return new String(content);
	}
}
