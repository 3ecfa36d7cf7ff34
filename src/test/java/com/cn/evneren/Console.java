package com.cn.evneren;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The backend stand-in's console, where it prints the SMS it has no gateway for. */
public final class Console {

    public interface Action {
        void run() throws IOException;
    }

    private Console() {
    }

    /** Runs the action and returns the last code the backend printed after the label, e.g. "退款解押码". */
    public static String code(String label, Action action) throws IOException {
        PrintStream console = System.out;
        ByteArrayOutputStream seen = new ByteArrayOutputStream();
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                seen.write(b);
                console.write(b);
            }
        }, true, "UTF-8"));
        try {
            action.run();
        } finally {
            System.setOut(console);
        }
        Matcher code = Pattern.compile(label + " (\\d+)").matcher(new String(seen.toByteArray(), StandardCharsets.UTF_8));
        String last = null;
        while (code.find()) {
            last = code.group(1);
        }
        return last;
    }
}
