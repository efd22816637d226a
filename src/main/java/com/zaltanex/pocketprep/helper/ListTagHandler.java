/*
 * Html.TagHandler that renders ul, ol and li tags as indented bullets and numbered items while
 * Html parses markup. tagStack records the open list tags, and its size gives the nesting depth.
 * listCounters holds the next number for each open ordered list. Opening an li drops a zero-width
 * marker span at the end of the output, plus the number text for ordered items. Closing the li
 * finds that marker and replaces it with margin and bullet spans that cover the item's text. Both
 * stacks live on the instance, so each parse needs its own handler.
 */
package com.zaltanex.pocketprep.helper;

import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.BulletSpan;
import android.text.style.LeadingMarginSpan;

import java.util.Stack;

import org.xml.sax.XMLReader;

/**
 * Replaces html list &lt;ul&gt; and &lt;ol&gt; tags with bullets and numbers.
 */
public class ListTagHandler implements Html.TagHandler
{

    /**
     * Open "ul" and "ol" tags, innermost on top. An li peeks this stack, so an li with no
     * enclosing list makes peek throw EmptyStackException.
     */
    Stack<String> tagStack = new Stack<String>();
    /**
     * One entry per open ol; the top entry is the number the next item of the innermost ordered
     * list will get. A ul pushes nothing here.
     */
    Stack<Integer> listCounters = new Stack<Integer>();

    @Override
    public void handleTag(final boolean opening, final String tag,
            final Editable output, final XMLReader xmlReader) 
    {
        if (tag.equalsIgnoreCase("ul"))
        {
            if (opening)
            {
                // When a ul is opened
                tagStack.push(tag);
            }
            else
            {
                tagStack.pop();
            }
        }
        else if (tag.equalsIgnoreCase("ol"))
        {
            if (opening)
            {
                tagStack.push(tag);
                // Numbering restarts at 1 for each ordered list, including nested ones.
                listCounters.push(1);
            }
            else
            {
                tagStack.pop();
                listCounters.pop();
            }
        }
        // <li> tag - list item
        else if (tag.equalsIgnoreCase("li"))
        {
            // Each item starts on a fresh line unless the output is empty or already ends with a
            // newline.
            if (opening)
            {
                // When a li is opened
                if (output.length() > 0
                        && output.charAt(output.length() - 1) != '\n')
                {
                    output.append("\n");
                }

                String parentTag = tagStack.peek();
                // Get parent tag to see if we have an ordered list
                if (parentTag.equalsIgnoreCase("ol"))
                {
                    ListTagHandler.insertSpanAtEnd(output, new OrderedListMarker());
                    // Writes the current number and then bumps the top counter, so a list's first
                    // item reads "1. " and the next "2. ".
                    output.append(listCounters.peek().toString() + ". ");
                    listCounters.push(listCounters.pop() + 1);

                }
                // Else we have an unordered list we'll use properly indented
                // bulletspan
                else if (parentTag.equalsIgnoreCase("ul"))
                {
                    ListTagHandler.insertSpanAtEnd(output, new UnorderedListMarker());
                }
            }
            else
            {

                String parentTag = tagStack.peek();
                if (parentTag.equalsIgnoreCase("ul"))
                {
                    if (output.length() > 0
                            && output.charAt(output.length() - 1) != '\n')
                    {
                        output.append("\n");
                    }

                    // When a li is closed, the bullet gap shrinks with the nesting depth
                    int leadingMargin = 10;
                    // The bullet gap is 10 at depth 1. At depth 2 it is reduced by the full
                    // leading margin of the reference bulletSpan. From depth 3 on, it shrinks by a
                    // further 20 for each level beyond 2.
                    if (tagStack.size() > 1)
                    {
                        leadingMargin = 10 - bulletSpan.getLeadingMargin(true);
                        if (tagStack.size() > 2)
                        {
                            leadingMargin = leadingMargin - ((tagStack.size() - 2) * 20);
                        }
                    }

                    // The item is indented (depth-1)*20, i.e. 0, 20 and 40 at depths 1, 2 and 3,
                    // with the bullet drawn using the gap computed above.
                    ListTagHandler.replaceLastSpan(output, UnorderedListMarker.class,
                            new LeadingMarginSpan.Standard(
                                    (tagStack.size() - 1) * 20),
                            new BulletSpan(leadingMargin));

                }
                else if (parentTag.equalsIgnoreCase("ol"))
                {

                    if (output.length() > 0
                            && output.charAt(output.length() - 1) != '\n')
                    {
                        output.append("\n");
                    }

                    // When a li is closed, indent by the nesting depth
                    int leadingMargin = (tagStack.size() - 1) * 20;
                    // Indent is (depth-1)*20 less (depth-2)*20, so depth 1 gives 0. Depth 2 gives
                    // 20, depth 3 gives 40-20 = 20 and depth 4 gives 60-40 = 20, so nested ordered
                    // items stay at 20.
                    if (tagStack.size() > 2)
                    {
                        leadingMargin = leadingMargin - ((tagStack.size() - 2) * 20);
                    }

                    ListTagHandler.replaceLastSpan(output, OrderedListMarker.class,
                            new LeadingMarginSpan.Standard(leadingMargin));
                }
            }
        }
    }
    
    /**
     * Serves only as a reference: its leading margin width is read to shrink nested bullet gaps.
     */
    private final static BulletSpan bulletSpan = new BulletSpan(10);

    /**
     * Empty marker types let findLastSpan tell pending ordered markers from pending unordered ones
     * by class.
     */
    private static class OrderedListMarker { }
    private static class UnorderedListMarker { }
    
    private static void insertSpanAtEnd(Editable output, Object marker) {
        // The marker is zero-length at the current end with SPAN_MARK_MARK, so text appended later
        // goes after it. Its start therefore stays where the item began.
        int len = output.length();
        // Insert a zero-width marker span that is replaced when the item closes
        output.setSpan(marker, len, len, Spanned.SPAN_MARK_MARK);
    }

    private static void replaceLastSpan(Editable output, Class<?> markerType,
            Object... replacements) {
        int len = output.length();
        // Find last ul/ol marker we inserted (assumes start/end properly
        // paired)
        Object last = findLastSpan(output, markerType);
        // where is the item's start. If the item added no text (where equals len), the marker is
        // simply dropped. Otherwise each replacement spans from the item start to the current end,
        // newline included. SPAN_EXCLUSIVE_EXCLUSIVE keeps later text from extending these spans.
        int where = output.getSpanStart(last);
        output.removeSpan(last);
        if (where != len) {
            for (Object replacement : replacements) {
                output.setSpan(replacement, where, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    private static Object findLastSpan(Spanned output, Class<?> spanType) {
        // Takes the last element of getSpans as the most recent marker of that type, and returns
        // null when none exists.
        Object[] spans = output.getSpans(0, output.length(), spanType);
        if (spans.length == 0) {
            return null;
        } else {
            return spans[spans.length - 1];
        }
    }
}
