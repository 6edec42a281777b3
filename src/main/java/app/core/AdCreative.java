package app.core;

// One house ad from ads/ads.xml. Its images are found by name (AdManager.loadBitmap); a tap opens
// the store page of its package.
public final class AdCreative
{
	public final String name;
	public final String packageName;
	public final String image;
	public final String clickUrl;

	public AdCreative(String name, String packageName, String image)
	{
		this.name = name;
		this.packageName = packageName;
		this.image = image;
		this.clickUrl = "market://details?id=" + packageName;
	}
}
