package com.telvozo.pos.util;

import java.util.Map;

/**
 * The HTML body of a report mail: a title, then one table row per entry of the data (label and
 * value; an entry with an empty value is a section heading), then an optional footer line.
 */
public class HTMLBuilder {

    private final String title;
    private final Map<String, String> data;
    private final String footer;

    public HTMLBuilder(String title, Map<String, String> data, String footer) {
        this.title = title;
        this.data = data;
        this.footer = footer;
    }

    @Override
    public String toString() {
        StringBuilder html = new StringBuilder();
        html.append("<html><head><meta charset=\"UTF-8\"></head><body style=\"font-family:Arial,sans-serif\">");
        html.append("<h2>").append(StringUtils.encodeXML(title)).append("</h2>");
        html.append("<table style=\"border-collapse:collapse;min-width:400px\">");
        if (data != null) {
            for (Map.Entry<String, String> entry : data.entrySet()) {
                String value = entry.getValue();
                if (value == null || value.isEmpty()) {
                    html.append("<tr><th colspan=\"2\" style=\"text-align:left;padding:8px 4px;background:#eeeeee\">")
                            .append(StringUtils.encodeXML(entry.getKey().trim())).append("</th></tr>");
                } else {
                    html.append("<tr><td style=\"padding:4px;border-bottom:1px solid #dddddd\">")
                            .append(StringUtils.encodeXML(entry.getKey()))
                            .append("</td><td style=\"padding:4px;text-align:right;border-bottom:1px solid #dddddd\">")
                            .append(StringUtils.encodeXML(value)).append("</td></tr>");
                }
            }
        }
        html.append("</table>");
        if (footer != null && !footer.isEmpty()) {
            html.append("<p>").append(StringUtils.encodeXML(footer)).append("</p>");
        }
        html.append("</body></html>");
        return html.toString();
    }
}
