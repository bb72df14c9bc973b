package android.tour.struct.Info;

/** Question and answer of the service centre. */
public class TSSuggest {
	public static int Number = 0;
	public int id = 0;
	public String question = "";
	public String answer = "";
	public String type = "";
	public String createTime = "";
}
