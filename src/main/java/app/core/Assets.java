package app.core;

import java.util.ArrayList;

/**
 * All asset handles are global static state. Reference fields stay null until assigned, so callers
 * must load them before use. Only the two lists are created here, and both start empty.
 */
public final class Assets {
	public static SpriteImage sprite01;
	public static SpriteImage sprite02;
	public static SpriteImage sprite03;
	public static SpriteImage sprite04;
	public static SpriteImage sprite05;
	public static MusicPlayer soundClip1;

	public static SoundSlot music1;
	public static SoundSlot music2;

	public static SpriteImage sprite06;
	public static SpriteImage sprite07;
	public static SpriteImage sprite08;
	public static SpriteImage sprite09;
	public static SpriteImage sprite10;
	public static SpriteImage sprite11;
	public static SpriteImage sprite12;
	public static SpriteImage sprite13;
	public static SpriteImage sprite14;
	public static SpriteImage sprite15;
	public static SpriteImage sprite16;
	public static SpriteImage sprite17;
	public static SpriteImage sprite18;
	public static SpriteImage sprite19;
	public static SpriteImage sprite20;
	public static SpriteImage sprite21;
	public static SpriteImage sprite22;
	public static SpriteImage sprite23;
	public static SpriteImage sprite24;
	public static MusicPlayer soundClip2;

	public static SpriteImage sprite25;
	public static SpriteImage sprite26;
	public static SpriteImage sprite27;
	public static SpriteImage sprite28;
	public static SpriteImage sprite29;
	public static SpriteImage sprite30;
	public static SpriteImage sprite31;
	public static SpriteImage sprite32;
	public static SpriteImage sprite33;
	public static SpriteImage sprite34;
	public static SpriteImage sprite35;
	public static SpriteImage sprite36;

	public static SoundSlot music3;

	public static SpriteImage sprite37;
	public static SpriteImage sprite38;
	public static SpriteImage sprite39;
	public static SpriteImage sprite40;
	public static SpriteImage sprite41;
	public static SpriteImage sprite42;
	public static SpriteImage sprite43;
	public static SpriteImage sprite44;

	public static SoundSlot music4;

	public static SpriteImage sprite45;
	public static SpriteImage sprite46;
	public static SpriteImage sprite47;
	public static SpriteImage sprite48;
	public static ArrayList<SpriteImage> sprites=new ArrayList<SpriteImage>();
	public static ArrayList<SpriteImage> pending=new ArrayList<SpriteImage>();
	public static ArrayList<SpriteImage> backgrounds=new ArrayList<SpriteImage>();
	public static SpriteImage helpBackground;
	public static SpriteImage hamer;
}
