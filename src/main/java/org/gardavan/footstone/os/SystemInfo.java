/*
 * Exposes host CPU, memory, swap, disk and network figures as a JMX dynamic MBean backed by Sigar,
 * plus plain Java helpers for disk discovery, write probing and JVM heap use. Static
 * initialisation builds the operation list and the MBeanInfo once. getAttribute, setAttribute and
 * invoke then dispatch by name to the public getters, which read the inherited sigar field and
 * rethrow Sigar failures through the base class helper. Each instance holds the watched disk
 * location and four percent thresholds; the alert and limit checks compare the matching getter's
 * current percent against them, and a threshold of zero or less means off. Disk discovery uses a
 * separate static Sigar proxy, while the synchronized helpers serialise the GC timestamp update
 * and directory probing.
 */
package org.gardavan.footstone.os;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.management.Attribute;
import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.ReflectionException;

import org.apache.commons.io.FileUtils;
import org.gardavan.lang.util.DoubleFormater;
import org.hyperic.sigar.CpuInfo;
import org.hyperic.sigar.CpuPerc;
import org.hyperic.sigar.FileSystem;
import org.hyperic.sigar.FileSystemMap;
import org.hyperic.sigar.FileSystemUsage;
import org.hyperic.sigar.Mem;
import org.hyperic.sigar.NetInterfaceConfig;
import org.hyperic.sigar.NetInterfaceStat;
import org.hyperic.sigar.NfsFileSystem;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.hyperic.sigar.SigarProxy;
import org.hyperic.sigar.Swap;
import org.hyperic.sigar.cmd.Shell;
import org.hyperic.sigar.jmx.AbstractMBean;
import org.hyperic.sigar.shell.FileCompleter;

public class SystemInfo extends AbstractMBean {

    /**
     * Type name passed to the base class error helper in every catch block, so failures from any
     * getter are tagged the same way.
     */
    private static final String MBEAN_TYPE = "SystemInfo";

    /**
     * Assigned once at the end of the static block, after the operation list is filled;
     * getMBeanInfo hands this shared instance to every caller.
     */
    private static final MBeanInfo MBEAN_INFO;

    /**
     * Read-only attributes: the three trailing flags mark each one readable, not writable and not
     * an is-getter.
     */
    private static final MBeanAttributeInfo MBEAN_ATTR_CPUPERC = new MBeanAttributeInfo(
            "CpuPerc", "int", "The percent of the CPU", true, false, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_MEMPERC = new MBeanAttributeInfo(
            "MemPerc", "int", "The percent of the Memory", true, false, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_MEMTOTAL = new MBeanAttributeInfo(
            "MemTotal", "int", "The Total of the Memory", true, false, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_MEMUSAGE = new MBeanAttributeInfo(
            "MemUsage", "int", "The Total of the Memory", true, false, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_SWAPTOTAL = new MBeanAttributeInfo(
            "SwapTotal", "int", "The Total of the Memory", true, false, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_SWAPUSAGE = new MBeanAttributeInfo(
            "SwapUsage", "int", "The Total of the Memory", true, false, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_DISKPERC = new MBeanAttributeInfo(
            "DiskPerc", "int", "The percent of the Disk", true, false, false);

    /**
     * The location and the four thresholds below are readable and writable; setAttribute is the
     * JMX path that changes them.
     */
    private static final MBeanAttributeInfo MBEAN_ATTR_LOCATION = new MBeanAttributeInfo(
            "Location", "java.lang.String", "The Storage Location", true,
            true, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_DISKLIMIT = new MBeanAttributeInfo(
            "DiskLimit", "int", "", true, true, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_DISKALERT = new MBeanAttributeInfo(
            "DiskAlert", "int", "", true, true, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_MEMORYALERT = new MBeanAttributeInfo(
            "MemoryAlert", "int", "T", true, true, false);
    private static final MBeanAttributeInfo MBEAN_ATTR_CPUALERT = new MBeanAttributeInfo(
            "CpuAlert", "int", "", true, true, false);

    /**
     * The single advertised constructor takes no parameters, matching the public no-argument
     * constructor.
     */
    private static final MBeanConstructorInfo MBEAN_CONSTR_SYSTEMINFO = new MBeanConstructorInfo(
            SystemInfo.class.getName(),
            "Creates a new instance for the CPU index specified, using a new Sigar instance to fetch the data. "
                    + "Fails if the CPU index is out of range.",
            new MBeanParameterInfo[] {});

    /**
     * Each operation name here is matched literally by invoke, so renaming one means changing the
     * matching string there as well.
     */
    private static final MBeanOperationInfo getCpuPerc = newIntMBeanOperation(
            "getCpuPerc", "Get CPU Usage Percent");
    private static final MBeanOperationInfo getMemPerc = newIntMBeanOperation(
            "getMemPerc", "Get Memory Usage Percent");
    private static final MBeanOperationInfo getDiskPerc = newIntMBeanOperation(
            "getDiskPerc", "Get Disk Usage Percent");
    private static final MBeanOperationInfo getMemTotal = newIntMBeanOperation(
            "getMemTotal", "Get Total Memory");
    private static final MBeanOperationInfo getMemUsage = newIntMBeanOperation(
            "getMemUsage", "Get Memory Usage");
    private static final MBeanOperationInfo getSwapTotal = newIntMBeanOperation(
            "getSwapTotal", "Get Swap Memory");
    private static final MBeanOperationInfo getSwapUsage = newIntMBeanOperation(
            "getSwapUsage", "Get Swap Usage");

    private static final MBeanOperationInfo getDiskLocation = newStringMBeanOperation(
            "getDiskLocation", "Get Disk Usage Percent");
    private static final MBeanOperationInfo limitDisk = newBooleanMBeanOperation(
            "limitDisk", "test Disk reach limit");
    private static final MBeanOperationInfo getDiskLimit = newIntMBeanOperation(
            "getDiskLimit", "get Disk reach limit");
    private static final MBeanOperationInfo alertMemory = newBooleanMBeanOperation(
            "alertMemory", "get Disk reach limit");
    private static final MBeanOperationInfo alertCpu = newBooleanMBeanOperation(
            "alertCpu", "get Disk reach limit");
    private static final MBeanOperationInfo alertDisk = newBooleanMBeanOperation(
            "alertDisk", "get Disk reach limit");

    private static final MBeanOperationInfo getCpuAlert = newIntMBeanOperation(
            "getCpuAlert", "get Disk reach limit");
    private static final MBeanOperationInfo getDiskAlert = newIntMBeanOperation(
            "getDiskAlert", "get Disk reach limit");

    private static final MBeanOperationInfo getMemoryAlert = newIntMBeanOperation(
            "getMemoryAlert", "get Disk reach limit");

    /**
     * Built with one String parameter, the interface address that invoke takes from params[0].
     */
    private static final MBeanOperationInfo getNetIOSend = newLongMBeanOperation(
            "getNetIOSend", "get Net IO send");
    private static final MBeanOperationInfo getNetIORec = newLongMBeanOperation(
            "getNetIORec", "get Net IO receive");

    /**
     * Static fields are initialised in textual order, so every operation info above already exists
     * when the static block adds them; the order of the adds becomes the order of operations in
     * MBEAN_INFO.
     */
    private static final List<MBeanOperationInfo> mBeanOperationInfoList = new ArrayList<MBeanOperationInfo>();
    static {

        mBeanOperationInfoList.add(getCpuPerc);
        mBeanOperationInfoList.add(getMemPerc);
        mBeanOperationInfoList.add(getMemTotal);
        mBeanOperationInfoList.add(getMemUsage);
        mBeanOperationInfoList.add(getSwapTotal);
        mBeanOperationInfoList.add(getSwapUsage);
        mBeanOperationInfoList.add(getDiskPerc);
        mBeanOperationInfoList.add(getDiskLocation);
        mBeanOperationInfoList.add(limitDisk);
        mBeanOperationInfoList.add(getDiskLimit);
        mBeanOperationInfoList.add(alertMemory);
        mBeanOperationInfoList.add(alertDisk);
        mBeanOperationInfoList.add(alertCpu);
        mBeanOperationInfoList.add(getCpuAlert);
        mBeanOperationInfoList.add(getDiskAlert);
        mBeanOperationInfoList.add(getMemoryAlert);
        mBeanOperationInfoList.add(getNetIOSend);
        mBeanOperationInfoList.add(getNetIORec);

        // opsInfo copies the list into an array, so it must run after all the adds above; the
        // final null declares no notifications.
        MBEAN_INFO = new MBeanInfo(
                SystemInfo.class.getName(),
                "Sigar SystemInfo MBean. Provides percentage data for a single CPU, "
                        + "averaged over the timeframe between the last and the current measurement point. "
                        + "Two measurement points can be as close as 5 seconds, meaning subsequent requests for data within "
                        + "5 seconds after the last executed call will be satisfied from cached data.",
                new MBeanAttributeInfo[] { MBEAN_ATTR_CPUPERC,
                        MBEAN_ATTR_MEMPERC, MBEAN_ATTR_MEMTOTAL,
                        MBEAN_ATTR_MEMUSAGE, MBEAN_ATTR_SWAPTOTAL,
                        MBEAN_ATTR_SWAPUSAGE, MBEAN_ATTR_DISKPERC,
                        MBEAN_ATTR_LOCATION, MBEAN_ATTR_DISKLIMIT,
                        MBEAN_ATTR_DISKALERT, MBEAN_ATTR_MEMORYALERT,
                        MBEAN_ATTR_CPUALERT },
                new MBeanConstructorInfo[] { MBEAN_CONSTR_SYSTEMINFO },
                opsInfo(), null);

        // Assigns the static proxy declared further down; that declaration has no initializer, so
        // this value is kept. findAvaliableDisk uses this proxy rather than the per-instance
        // sigar.
        proxy = new Shell().getSigarProxy();
    }

    private String objectName;

    /**
     * Directory whose file system the disk checks measure; a relative "." resolves against the
     * working directory unless the constructor or a setter replaces it.
     */
    private String location = ".";
    /**
     * Thresholds in percent; zero, the default, or any negative value turns the matching alert or
     * limit check off.
     */
    private int _cpuAlert = 0;
    private int _memoryAlert = 0;
    private int _diskLimit = 0;
    private int _diskAlert = 0;
    /**
     * Starts at construction time, so getVMMemPerc cannot request a collection within the first
     * five minutes of an instance's life.
     */
    private long lastGcTime = System.currentTimeMillis();

    /**
     * Shared by all instances and set once, in the static block.
     */
    private static SigarProxy proxy;

    public SystemInfo() {
        // A new native Sigar handle for each instance, handed to the base class together with its
        // 30-second cache mode constant; the getters then read through the inherited sigar field.
        super(new Sigar(), CACHED_30SEC);

        // Fixed JMX object name returned by getObjectName; every instance reports the same one.
        this.objectName = "gardavan.node:service=SystemInfo";

        // os.name is the standard system property; on Linux the watched location becomes a fixed
        // data directory, elsewhere it stays ".".
        if (System.getProperty("os.name").startsWith("Linux")) {
            location = "/var/gardavan/data";
        }
    }

    public String getObjectName() {
        return this.objectName;
    }

    /**
     * Operation info helpers: each builds an operation with no parameters, the given JMX return
     * type name and INFO impact, since the operations only read state.
     */
    private static MBeanOperationInfo newIntMBeanOperation(String method,
            String description) {
        return new MBeanOperationInfo(method, description,
                new MBeanParameterInfo[] {}, "int", MBeanOperationInfo.INFO);
    }

    /**
     * The long operations are the network ones, which take the interface address.
     */
    private static MBeanOperationInfo newLongMBeanOperation(String method,
            String description) {
        return new MBeanOperationInfo(method, description,
                new MBeanParameterInfo[] { new MBeanParameterInfo("ipaddress",
                        String.class.getName(), "The address of the network interface") }, "long", MBeanOperationInfo.INFO);
    }

    private static MBeanOperationInfo newBooleanMBeanOperation(String method,
            String description) {
        return new MBeanOperationInfo(method, description,
                new MBeanParameterInfo[] {}, "boolean", MBeanOperationInfo.INFO);
    }

    /**
     * JMX expects the fully qualified class name for object return types, hence java.lang.String
     * rather than String.
     */
    private static MBeanOperationInfo newStringMBeanOperation(String method,
            String description) {
        return new MBeanOperationInfo(method, description,
                new MBeanParameterInfo[] {}, "java.lang.String", MBeanOperationInfo.INFO);
    }

    /**
     * Compares attr against the attribute names in a fixed order and boxes the getter's result:
     * CpuPerc, MemPerc and DiskPerc come back as Double, Location as the String itself and the
     * rest as Integer. Any other name, null included, ends in AttributeNotFoundException.
     */
    public Object getAttribute(String attr) throws AttributeNotFoundException {
        if (MBEAN_ATTR_CPUPERC.getName().equals(attr))
            return Double.valueOf(getCpuPerc());
        if (MBEAN_ATTR_MEMPERC.getName().equals(attr))
            return Double.valueOf(getMemPerc());
        if (MBEAN_ATTR_MEMTOTAL.getName().equals(attr))
            return Integer.valueOf(getMemTotal());
        if (MBEAN_ATTR_MEMUSAGE.getName().equals(attr))
            return Integer.valueOf(getMemUsage());
        if (MBEAN_ATTR_SWAPTOTAL.getName().equals(attr))
            return Integer.valueOf(getSwapTotal());
        if (MBEAN_ATTR_SWAPUSAGE.getName().equals(attr))
            return Integer.valueOf(getSwapUsage());
        if (MBEAN_ATTR_DISKPERC.getName().equals(attr))
            return Double.valueOf(getDiskPerc());
        if (MBEAN_ATTR_LOCATION.getName().equals(attr))
            return getDiskLocation();
        if (MBEAN_ATTR_DISKLIMIT.getName().equals(attr))
            return Integer.valueOf(getDiskLimit());
        if (MBEAN_ATTR_DISKALERT.getName().equals(attr))
            return Integer.valueOf(getDiskAlert());
        if (MBEAN_ATTR_MEMORYALERT.getName().equals(attr))
            return Integer.valueOf(getMemoryAlert());
        if (MBEAN_ATTR_CPUALERT.getName().equals(attr))
            return Integer.valueOf(getCpuAlert());

        throw new AttributeNotFoundException(attr);
    }

    /**
     * Only the location and the four thresholds are writable. The casts expect a String or an
     * Integer and throw ClassCastException for other types. Unlike setLocation and setDiskLimit,
     * this path stores a null location or a non-positive threshold as given, and a non-positive
     * threshold switches its check off.
     */
    public void setAttribute(Attribute attr)
            throws AttributeNotFoundException {
        if (MBEAN_ATTR_LOCATION.getName().equals(attr.getName())) {
            this.location = ((String) attr.getValue());
        } else if (MBEAN_ATTR_CPUALERT.getName().equals(attr.getName())) {
            this._cpuAlert = ((Integer) attr.getValue()).intValue();
        } else if (MBEAN_ATTR_MEMORYALERT.getName().equals(attr.getName())) {
            this._memoryAlert = ((Integer) attr.getValue()).intValue();
        } else if (MBEAN_ATTR_DISKALERT.getName().equals(attr.getName())) {
            this._diskAlert = ((Integer) attr.getValue()).intValue();
        } else if (MBEAN_ATTR_DISKLIMIT.getName().equals(attr.getName())) {
            this._diskLimit = ((Integer) attr.getValue()).intValue();
        } else {
            throw new AttributeNotFoundException(attr.getName());
        }
    }

    /**
     * Parameters and signature are ignored except for the two network operations, which read
     * params[0] as the interface address, the one parameter that their operation info lists.
     */
    public Object invoke(String actionName, Object[] params,
            String[] signature) throws ReflectionException {
        // Dispatch is by exact, case-sensitive name; primitive results are autoboxed into the
        // returned Object.
        if (actionName.equals("getCpuPerc"))
            return getCpuPerc();
        if (actionName.equals("getMemPerc"))
            return getMemPerc();
        if (actionName.equals("getMemTotal"))
            return getMemTotal();
        if (actionName.equals("getMemUsage"))
            return getMemUsage();
        if (actionName.equals("getSwapTotal"))
            return getSwapTotal();
        if (actionName.equals("getSwapUsage"))
            return getSwapUsage();
        // params must hold at least one element; a null or empty array throws before any Sigar
        // call is made.
        if (actionName.equals("getNetIOSend")){
            return getNetIOSend(params[0].toString());
        }
        if (actionName.equals("getNetIORec")){
            return getNetIORec(params[0].toString());
        }
        if (actionName.equals("getDiskPerc"))
            return getDiskPerc();
        if (actionName.equals("getDiskLocation"))
            return getDiskLocation();
        if (actionName.equals("limitDisk"))
            return limitDisk();
        if (actionName.equals("getDiskLimit"))
            return getDiskLimit();
        if (actionName.equals("alertMemory"))
            return alertMemory();
        if (actionName.equals("alertDisk"))
            return alertDisk();
        if (actionName.equals("alertCpu"))
            return alertCpu();
        if (actionName.equals("getCpuAlert"))
            return getCpuAlert();
        if (actionName.equals("getDiskAlert"))
            return getDiskAlert();
        if (actionName.equals("getMemoryAlert")) {
            return getMemoryAlert();
        }
        // Names that match no branch end here, wrapped as a NoSuchMethodException.
        throw new ReflectionException(new NoSuchMethodException(actionName),
                actionName);
    }

    public MBeanInfo getMBeanInfo() {
        return MBEAN_INFO;
    }

    /**
     * Sized from the list so that toArray fills this array instead of allocating another.
     */
    private static MBeanOperationInfo[] opsInfo() {
        MBeanOperationInfo[] array = new MBeanOperationInfo[mBeanOperationInfoList
                .size()];
        return mBeanOperationInfoList.toArray(array);
    }

    /**
     * Sums the user, system and nice fractions as Sigar reports them, as a percent rounded to two
     * decimal places, so that it compares with the percent that the CPU alert holds.
     */
    public double getCpuPerc() {
        try {
            CpuPerc perc = sigar.getCpuPerc();
            // Example: user 0.25, sys 0.10 and nice 0.0 sum to 0.35, which becomes 35.0; idle,
            // wait and the other CPU states are not counted.
            return DoubleFormater.format(
                    (perc.getUser() + perc.getSys() + perc.getNice()) * 100, 2);
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    public double getMemPerc() {
        try {
            Mem mem = this.sigar.getMem();
            // Formatted to two decimals with no scaling, unlike the CPU and disk figures, which
            // multiply a fraction by 100.
            return DoubleFormater.format(mem.getUsedPercent(), 2);
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    public int getMemTotal() {
        try {
            Mem mem = sigar.getMem();
            // Bytes divided by 1024 give whole kilobytes, truncated: 8 GiB is 8589934592 / 1024 =
            // 8388608. The int result holds up to about 2 TiB of memory.
            return new Long(mem.getTotal() / FileUtils.ONE_KB).intValue();
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    public int getMemUsage() {
        try {
            Mem mem = sigar.getMem();
            // Sigar's actual used memory, in kilobytes like getMemTotal.
            return new Long(mem.getActualUsed() / FileUtils.ONE_KB).intValue();
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    public int getSwapTotal() {
        try {
            Swap swap = sigar.getSwap();
            // Swap figures use the same kilobyte conversion and int range as the memory getters.
            return new Long(swap.getTotal() / FileUtils.ONE_KB).intValue();
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    public int getSwapUsage() {
        try {
            Swap swap = sigar.getSwap();
            return new Long(swap.getUsed() / FileUtils.ONE_KB).intValue();
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    /**
     * Scans interface names in Sigar's order and reads counters from the first interface whose
     * configured address equals ipaddress exactly. The transmitted figure is the interface's
     * running byte total, not a rate. With no match, or a null address, the result stays 0.
     */
    public long getNetIOSend(String ipaddress){
		try {
			String[] nIfNames= sigar.getNetInterfaceList();
			long send=0;
			for (int i = 0; i < nIfNames.length; i++) {
				String name = nIfNames[i];
				NetInterfaceConfig nIfConfig = sigar.getNetInterfaceConfig(name);
				if(nIfConfig.getAddress().equals(ipaddress)){
					 NetInterfaceStat nIfStat = sigar.getNetInterfaceStat(name);
					 // The break keeps the first match when several interfaces share an address.
					 send=nIfStat.getTxBytes();
					 break;
				}
			}
			return send;
		} catch (SigarException e) {
			 throw unexpectedError(MBEAN_TYPE, e);
		}
	}
	
	/**
	 * Same scan as getNetIOSend, returning received bytes instead.
	 */
	public long getNetIORec(String ipaddress){
		try {
			String[] nIfNames= sigar.getNetInterfaceList();
			long rec=0;
			for (int i = 0; i < nIfNames.length; i++) {
				String name = nIfNames[i];
				NetInterfaceConfig nIfConfig = sigar.getNetInterfaceConfig(name);
				if(nIfConfig.getAddress().equals(ipaddress)){
					 NetInterfaceStat nIfStat = sigar.getNetInterfaceStat(name);
					 rec=nIfStat.getRxBytes();
					 break;
				}
			}
			return rec;
		} catch (SigarException e) {
			 throw unexpectedError(MBEAN_TYPE, e);
		}
	}
	
    /**
     * Reports this JVM's heap use against the maximum heap and, when it runs high, requests a
     * collection; synchronized keeps the read and update of lastGcTime together.
     */
    public synchronized int getVMMemPerc() {
        long total = Runtime.getRuntime().totalMemory();
        long free = Runtime.getRuntime().freeMemory();
        long max = Runtime.getRuntime().maxMemory();
        // Integer division truncates: total 512 MB, free 112 MB and max 1024 MB give 400 * 100 /
        // 1024 = 39.
        int percent = (int)((total - free) * 100 / max);
        // Above 95 percent a collection is requested at most once every five minutes per instance,
        // so repeated calls under pressure do not trigger one each time.
        if (percent > 95) {
            long now = System.currentTimeMillis();
            if (now - lastGcTime > 5 * 60 * 1000) { // 5 minutes
                Runtime.getRuntime().gc();
                lastGcTime = now;
            }
        }
        
        return percent;
    }

    /**
     * Measures the file system that getMountPoint resolves for the expanded location. When none is
     * found, or an NFS mount does not answer ping, the result is 0.0, so alertDisk and limitDisk
     * then stay false.
     */
    public double getDiskPerc() {
        try {
            FileSystemMap mounts = this.sigar.getFileSystemMap();
            String name = FileCompleter.expand(this.location);
            FileSystem fs = mounts.getMountPoint(name);
            if (fs == null) {
                return 0.0D;
            }
            // Unreachable NFS mounts are skipped before the usage call is made.
            if ((fs instanceof NfsFileSystem)) {
                NfsFileSystem nfs = (NfsFileSystem) fs;
                if (!nfs.ping()) {
                    return 0.0D;
                }
            }
            FileSystemUsage usage = this.sigar.getFileSystemUsage(fs
                    .getDirName());
            // Sigar reports a fraction; the disk limit and alert hold percents
            return DoubleFormater.format(usage.getUsePercent() * 100, 2);
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    /**
     * Same lookup as getDiskPerc, but returns Sigar's raw usage object, with null in place of 0.0
     * for an unknown or unreachable mount.
     */
    public FileSystemUsage getDiskInfo() {
        try {
            FileSystemMap mounts = this.sigar.getFileSystemMap();
            String name = FileCompleter.expand(this.location);
            FileSystem fs = mounts.getMountPoint(name);
            if (fs == null) {
                return null;
            }
            if ((fs instanceof NfsFileSystem)) {
                NfsFileSystem nfs = (NfsFileSystem) fs;
                if (!nfs.ping()) {
                    return null;
                }
            }
            return this.sigar.getFileSystemUsage(fs
                    .getDirName());
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    /**
     * Same as getDiskInfo() for an arbitrary path instead of the stored location;
     * getDiskPerc(String) relies on its null result.
     */
    public FileSystemUsage getDiskInfo(String path) {
        try {
            FileSystemMap mounts = this.sigar.getFileSystemMap();
            String name = FileCompleter.expand(path);
            FileSystem fs = mounts.getMountPoint(name);
            if (fs == null) {
                return null;
            }

            if ((fs instanceof NfsFileSystem)) {
                NfsFileSystem nfs = (NfsFileSystem) fs;
                if (!nfs.ping()) {
                    return null;
                }
            }
            return this.sigar.getFileSystemUsage(fs
                    .getDirName());
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);
        }
    }

    public int getCpuAlert() {
        return this._cpuAlert;
    }

    /**
     * A null argument leaves the previous location in place.
     */
    public void setLocation(String location) {
        if (location != null) {
            this.location = location;
        }
    }

    public int getMemoryAlert() {
        return this._memoryAlert;
    }

    public int getDiskAlert() {
        return this._diskAlert;
    }

    /**
     * Off when the threshold is zero or less; otherwise true only when the current percent is
     * strictly above it. For example, a threshold of 80 gives false at 80.00 and true at 80.01.
     */
    public boolean alertCpu() {
        if (this._cpuAlert > 0) {
            if (getCpuPerc() > this._cpuAlert) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as alertCpu, applied to the disk percent of the watched location, which is 0.0 for
     * an unknown or unreachable mount, so the check then stays false.
     */
    public boolean alertDisk() {
        if (this._diskAlert > 0) {
            if (getDiskPerc() > this._diskAlert) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same rule as alertCpu, applied to the memory percent.
     */
    public boolean alertMemory() {
        if (this._memoryAlert > 0) {
            if (getMemPerc() > this._memoryAlert) {
                return true;
            }
        }
        return false;
    }

    public int getDiskLimit() {
        return this._diskLimit;
    }

    /**
     * Same rule as the alerts, but against the disk limit; this check and alertDisk both read
     * getDiskPerc, so they can differ only by threshold.
     */
    public boolean limitDisk() {
        if (this._diskLimit > 0) {
            if (getDiskPerc() > this._diskLimit) {
                return true;
            }
        }
        return false;
    }

    public String getDiskLocation() {
        return this.location;
    }

    /**
     * Only positive limits are stored; zero or a negative value leaves the current limit in place,
     * unlike setAttribute, which stores any Integer.
     */
    public void setDiskLimit(int limit) {
        if (limit > 0) {
            this._diskLimit = limit;
        }
    }

    public void setDiskAlert(int alert) {
    }

    public void setCpuAlert(int alert) {
    }

    public void setMemoryAlert(int alert) {
    }

    /**
     * Lists the mount directories of local-disk file systems through the static proxy, skipping
     * NFS mounts that do not answer ping; if the list cannot be read, the stack trace is printed
     * and an empty list is returned.
     */
    public List<String> findAvaliableDisk() {

        List<String> disks = new ArrayList<String>();

        FileSystem[] fslist;
        try {
            fslist = proxy.getFileSystemList();
        } catch (SigarException e1) {
            e1.printStackTrace();
            return disks;
        }

        for (int i = 0; i < fslist.length; i++) {
            FileSystem fs = fslist[i];

            if ((fs instanceof NfsFileSystem)) {
                NfsFileSystem nfs = (NfsFileSystem) fs;
                if (!nfs.ping()) {

                    continue;
                }
            }

            // Only file systems that Sigar classes as local disk are kept.
            if (fs.getType() == fs.TYPE_LOCAL_DISK) {
                disks.add(fs.getDirName());
            }
        }

        return disks;
    }

    /**
     * Tests whether path is writable by creating a directory named with the current millisecond
     * time and, on success, deleting it again. The result is mkdir's outcome, so an existing name,
     * a missing parent or a lack of permission all give false; it is never null.
     */
    public synchronized Boolean isDiskAvailiable(String path) {
        Boolean available = null;

        Date now = new Date();

        // The ".log" suffix is only part of the name; mkdir creates a directory, not a file.
        File dir = new File(path, "test_disk_availiable_" + now.getTime()
                + ".log");
        available = dir.mkdir();

        if(available){
        	FileUtils.deleteQuietly(dir);
        }
        
        return available;
    }

    /**
     * With a path, returns the names of the visible subdirectories directly inside it; with null,
     * returns the local-disk mount directories from findAvaliableDisk. Failures are printed, not
     * thrown, and whatever was gathered is returned, which is empty if nothing was.
     */
    public synchronized List<String> getDisk(String path) {

        List<String> disks = new ArrayList<String>();
        try {

            if (path != null) {
            	
            	File dir = new File(path);
            	if(dir.exists()&&dir.isDirectory()){
            		// listFiles gives null when the directory cannot be read; the loop then
            		// throws, and the outer catch returns the still-empty list.
            		File[] files=dir.listFiles();
            		
            		for(File file : files) {
                		if(file.isDirectory()&&!file.isHidden()){
                			String name = file.getName();
                			// Keeps only names whose char length equals their byte length in the
                			// platform default charset, so names with multi-byte characters are
                			// left out; for example, "data" (4 chars, 4 bytes) stays.
                			if (name.length() == name.getBytes().length) {
                				disks.add(name);
                            }
                		}
            		}
            		
            	}
            	
            } else {
            	try {
                    disks = findAvaliableDisk();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                
            }

        } catch (Exception e) {
            e.printStackTrace();
          
        }

        return disks;
    }

    /**
     * Unlike getDiskPerc(), every case without a measurement reads as 100: a null path, an unknown
     * or unreachable mount, or any exception. Callers therefore see such a disk as full. Example:
     * a use fraction of 0.4321 gives 43.21.
     */
    public synchronized double getDiskPerc(String path) {

        try {
            if (path != null) {
                FileSystemUsage usage = getDiskInfo(path);
                if (usage == null) {
                    return 100;
                }
                
				return DoubleFormater.format(usage.getUsePercent() * 100, 2);
               
            } 
            
            return 100;
            
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 100;
    }
    
    /**
     * Returns Sigar's load averages unchanged; failures are rethrown like the other Sigar getters.
     */
    public synchronized double[] getLoadAverage() {

        try {
            return sigar.getLoadAverage();

        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);

        }
    }
    
    /**
     * Every entry of the CPU info list reports the machine's total, so the last one is taken.
     */
    public synchronized int getTotalCores(){
    	try {
    		 // Starts at 0, so an empty CPU info list returns 0.
    		 int totalCores=0;
    		 CpuInfo[] cpuInfos= sigar.getCpuInfoList();
    		 for (int i = 0; i < cpuInfos.length; i++) {
    			 totalCores=cpuInfos[i].getTotalCores();
             }
    		 return totalCores;
            
        } catch (SigarException e) {
            throw unexpectedError(MBEAN_TYPE, e);

        }

    }

}
