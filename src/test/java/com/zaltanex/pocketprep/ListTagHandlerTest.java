/*
 * Calls ListTagHandler.handleTag directly with open and close events, as the HTML parser would,
 * and checks the text and spans it builds in one shared builder.
 */
package com.zaltanex.pocketprep;

import android.text.SpannableStringBuilder;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import com.zaltanex.pocketprep.helper.ListTagHandler;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ListTagHandlerTest extends AppTestCase {

    /**
     * JUnit makes a new instance per test, so each test starts with a fresh handler and an empty
     * builder.
     */
    private final ListTagHandler handler = new ListTagHandler();
    private final SpannableStringBuilder output = new SpannableStringBuilder();

    @Test
    public void orderedListsAreNumberedAndIndentedByDepth() {
        tag(true, "ol");
        item("one");
        tag(true, "ol");
        item("inner");
        tag(false, "ol");
        item("two");
        tag(false, "ol");

        // A nested list restarts at 1, and the outer list continues at 2 after it closes.
        assertEquals("1. one\n1. inner\n2. two\n", output.toString());
        LeadingMarginSpan[] margins = output.getSpans(0, output.length(), LeadingMarginSpan.Standard.class);
        assertEquals(3, margins.length);
        assertEquals(20, margins[1].getLeadingMargin(true)); // the inner item
    }

    @Test
    public void unorderedItemsGetBullets() {
        output.append("Intro");
        tag(true, "ul");
        item("first");
        item("second");
        tag(false, "ul");

        // The list starts on a new line after the existing "Intro" text.
        assertEquals("Intro\nfirst\nsecond\n", output.toString());
        assertEquals(2, output.getSpans(0, output.length(), BulletSpan.class).length);
    }

    private void item(String text) {
        tag(true, "li");
        output.append(text);
        tag(false, "li");
    }

    private void tag(boolean opening, String tag) {
        // The XMLReader argument is null, so these tests hold only while the handler does not use
        // it.
        handler.handleTag(opening, tag, output, null);
    }
}
