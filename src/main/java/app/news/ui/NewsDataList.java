/*
 * A raw-typed ArrayList subclass that adds no members of its own.
 */
package app.news.ui;

import java.util.ArrayList;

public final class NewsDataList extends ArrayList {
}
