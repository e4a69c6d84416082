package app.media.scrape;

public interface ResultParser
{

}
