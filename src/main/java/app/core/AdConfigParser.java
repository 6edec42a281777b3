package app.core;

import android.content.Context;

import java.io.InputStream;

import javax.xml.parsers.SAXParserFactory;

// Reads the house-ad list from an asset; a missing or broken file leaves the list empty.
public final class AdConfigParser
{
	public final BannerXmlHandler handler = new BannerXmlHandler();

	public AdConfigParser(Context context, String assetPath)
	{
		InputStream in = null;
		try {
			in = context.getAssets().open(assetPath);
			SAXParserFactory.newInstance().newSAXParser().parse(in, handler);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			AdConfig.closeQuietly(in);
		}
	}
}
