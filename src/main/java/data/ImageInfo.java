package data;

/**
 * A banner entry: a local drawable id and its title, plus a picture url, a link and a description.
 */
public class ImageInfo {
	private int id;
	private String title;
	private String url;
	private String link;
	private String desc;

	public ImageInfo(int id, String title, String url, String link, String desc) {
		this.id = id;
		this.title = title;
		this.url = url;
		this.link = link;
		this.desc = desc;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}
}
