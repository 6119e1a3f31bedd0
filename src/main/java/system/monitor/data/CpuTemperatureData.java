package system.monitor.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * The CPU temperature from the kernel's thermal zones (/sys/class/thermal/thermal_zone*): the
 * hottest zone, in degrees Celsius; 0 when none can be read.
 */
public class CpuTemperatureData {
    private static final String THERMAL_DIR = "/sys/class/thermal";

    public static int getTemperature() {
        File[] zones = new File(THERMAL_DIR).listFiles();
        int max = 0;
        if (zones != null) {
            for (File zone : zones) {
                if (zone.getName().startsWith("thermal_zone")) {
                    max = Math.max(max, readCelsius(new File(zone, "temp")));
                }
            }
        }
        return max;
    }

    public static String formatTemperature(int celsius) {
        return celsius + "°C";
    }

    /** Zones report millidegrees (most) or degrees. */
    private static int readCelsius(File file) {
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                int value = Integer.parseInt(reader.readLine().trim());
                return value > 1000 ? value / 1000 : value;
            } finally {
                reader.close();
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
