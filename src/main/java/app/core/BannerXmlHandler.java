package app.core;

import java.util.ArrayList;
import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Handles the parsing of the XML banner.
 * 
 */
public final class BannerXmlHandler extends DefaultHandler
{

    private String                           text;
    ArrayList<AdCreative>                  banners      = new ArrayList<AdCreative>();
    private Hashtable<String, String> bannerFields = new Hashtable<String, String>();

    @Override
    public final void startElement(String namespaceURI, final String localName, final String qName,
            final Attributes atts)
    {
        // The name attribute is only kept for Banner elements; it is ignored on any other element.
        this.text = "";
        final String bannerName = atts.getValue( "name" );
        if ("Banner".equals( qName ) && bannerName != null)
        {
            this.bannerFields.put( "name", bannerName );
        }
    }

    @Override
    public final void characters(final char[] data, final int start, final int length)
    {
        // The parser may hand one element's text over in several pieces, e.g. around an entity
        // reference; they are joined, and each start tag begins the text anew.
        this.text += new String( data, start, length );
    }

    @Override
    public final void endElement(String namespaceURI, final String localName, final String qName)
    {
        // Tags are matched on qName, case-sensitively.
        if (qName.equals( "Banner" ))
        {
            // Fields a banner did not supply are passed as null. Clearing afterwards keeps values
            // from carrying into the next banner.
            this.banners.add(new AdCreative(this.bannerFields
                    .get( "name" ), this.bannerFields.get( "package" ),
                    this.bannerFields.get( "image" )));
            this.bannerFields.clear();
        }
        else if (qName.equals( "package" ))
        {
            this.bannerFields.put( "package", this.text );
        }
        else if (qName.equals( "image" ))
        {
            this.bannerFields.put( "image", this.text );
        }
    }
}
