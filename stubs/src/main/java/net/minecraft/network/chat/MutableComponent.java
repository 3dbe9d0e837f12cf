// Stands in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonParser;

import net.minecraft.ChatFormatting;

public class MutableComponent implements Component {
    private static final Map<String, String> LANG = new ConcurrentHashMap<>();
    private static final Set<String> LOADED = ConcurrentHashMap.newKeySet();
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private final String text, key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) { this.text = text; this.key = key; this.args = args; }

    public MutableComponent append(String s) { return append(Component.literal(s)); }
    public MutableComponent append(Component c) { siblings.add(c); return this; }
    /**
     * Formats are ignored here, while Minecraft applies them to the style.
     */
    public MutableComponent withStyle(ChatFormatting... formats) { return this; }
    @Override public String toString() { return getString(); }

    @Override
    public MutableComponent copy() {
        MutableComponent c = new MutableComponent(text, key, args);
        c.siblings.addAll(siblings);
        return c;
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(key == null ? text : format(translate(key)));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    /**
     * Uses each dot-separated part of the key as a namespace and loads that namespace's en_us.json
     * files from the classpath, while Minecraft reads the current Language.
     */
    public static String translate(String key) {
        for (String ns : key.split("\\.")) {
            if (!LANG.containsKey(key) && LOADED.add(ns)) load(ns);
        }
        return LANG.getOrDefault(key, key);
    }

    private static void load(String namespace) {
        try {
            for (URL url : Collections.list(MutableComponent.class.getClassLoader().getResources("assets/" + namespace + "/lang/en_us.json"))) {
                try (var r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonParser.parseReader(r).getAsJsonObject().entrySet().forEach(e -> LANG.put(e.getKey(), e.getValue().getAsString()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read lang of " + namespace, e);
        }
    }

    private String format(String pattern) {
        int[] next = {0};
        return ARG.matcher(pattern).replaceAll(m -> {
            if (m.group(2).equals("%")) return "%";
            int k = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next[0]++;
            Object a = k < args.length ? args[k] : "";
            return Matcher.quoteReplacement(a instanceof Component c ? c.getString()
                    : m.group(2).equals("d") && a instanceof Number n ? String.valueOf(Math.round(n.doubleValue())) : String.valueOf(a));
        });
    }
}
