package biz.welrelio.ima.redshift;

/**
 * Voice settings of the menu reply: the menu voice orders look in first and the item that carries
 * a free-text voice request.
 */
public class VoiceOrdering {
	public Integer defaultSpecialtyMenuId;
	public Integer defaultCustomItemId;
}
