/*
 * Entity keyed by ChannelField, holding a channel's id, name, image, URL fields, title, isOnLine
 * flag and description.
 */
package lib.ut.model.order;

import lib.ys.model.Entity;

public class Channel extends Entity<Channel.ChannelField> {
	public enum ChannelField {
		id, name, image,
		diyname, items, utl,
		fullurl, title, isOnLine, desc
	}
}
