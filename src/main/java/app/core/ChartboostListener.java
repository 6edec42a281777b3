package app.core;

import com.obralin.gameframework.impl.GameActivity;

// The game's delegate handed to Chartboost.
public class ChartboostListener
{
	public final GameActivity activity;

	public ChartboostListener(GameActivity activity)
	{
		this.activity = activity;
	}
}
