package app.core;

/** How an ad view enters and leaves the screen (see AppUtil.playAnimation). */
public enum AnimationType {
	CBAnimationTypePerspectiveRotate,
	CBAnimationTypeBounce,
	CBAnimationTypePerspectiveZoom,
	CBAnimationTypeSlideFromBottom,
	CBAnimationTypeSlideFromTop,
	CBAnimationTypeNone
}
