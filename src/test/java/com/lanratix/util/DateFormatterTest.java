/*
 * Checks DateFormatter's relative-time buckets for millisecond values and for the same value
 * passed as text.
 */
package com.lanratix.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

/** How long ago a news item appeared, as the lists show it. */
public class DateFormatterTest {

    private static final long MINUTE = 60 * 1000L;

    @Test
    public void relativeTimes() {
        // Each case sits one second inside a bucket edge, which absorbs the time that passes
        // before format reads its own clock.
        long now = System.currentTimeMillis();
        assertEquals("刚刚", DateFormatter.format(now - 30 * 1000));
        assertEquals("1分钟前", DateFormatter.format(now - MINUTE - 1000));
        // 60 minutes less 1 s is still minutes; one second more is an hour.
        assertEquals("59分钟前", DateFormatter.format(now - 60 * MINUTE + 1000));
        assertEquals("1小时前", DateFormatter.format(now - 60 * MINUTE - 1000));
        assertEquals("23小时前", DateFormatter.format(now - 24 * 60 * MINUTE + 1000));
        long older = now - 3 * 24 * 60 * MINUTE;
        // Three days back falls past the 24-hour bucket and is shown as month-day in the default
        // locale and time zone.
        assertEquals(new SimpleDateFormat("MM-dd").format(new Date(older)), DateFormatter.format(older));
    }

    @Test
    public void millisecondsAsText() {
        long now = System.currentTimeMillis();
        assertEquals("5分钟前", DateFormatter.format(String.valueOf(now - 5 * MINUTE - 1000)));
        // Empty text gives empty text.
        assertEquals("", DateFormatter.format(""));
    }
}
