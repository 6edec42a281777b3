/*
 * Holds level progress: a shared PrefsHolder, counters for the completed and current level and
 * stage, and a static instance that callers create lazily. The constructor creates
 * PrefsHolder.instance if it is absent and initialises it with the activity before keeping it.
 * getLevelBase maps a level number to its first stage.
 */
package app.core;

import com.obralin.gameframework.impl.GameActivity;

public final class LevelProgress
{	
	public LevelProgress(GameActivity activity)
	{				
		if (PrefsHolder.instance == null)
			PrefsHolder.instance = new PrefsHolder();
		prefs = PrefsHolder.instance;			
		prefs.init(activity);
	}	
	
	/**
	 * Levels 1 to 21 map to their first stage, 3n−2; for example level 5 gives 13. Any other level
	 * returns 0.
	 */
	public static int getLevelBase(int level)
	{				
		switch (level)
		{
			case 5:
				return 13;
			case 6:
				return 16;
			case 7:
				return 19;
			case 8:
				return 22;
			case 9:
				return 25;
			case 10:
				return 28;
			case 11:
				return 31;
			case 12:
				return 34;
			case 13:
				return 37;
			case 14:
				return 40;
			case 15:
				return 43;
			case 16:
				return 46;
			case 17:
				return 49;
			case 18:
				return 52;
			case 19:
				return 55;
			case 20:
				return 58;			
			case 21:
				return 61;
			case 2:
				return 4;
			case 3:
				return 7;
			case 4:
				return 10;
			case 1:
				return 1;			
			
		}				
        return 0;
    }
		
	/**
	 * These counters start at 0 and nothing in this class sets them. LevelScreen compares
	 * currentLevel and saves completedLevel when a level ends.
	 */
	public PrefsHolder prefs;
	public int completedLevel;
	public int currentLevel;
	public int completedStage;
	public static LevelProgress instance;	
}
