package app.core;

public enum JointType
{
	REVOLUTE,
	WHEEL
}
