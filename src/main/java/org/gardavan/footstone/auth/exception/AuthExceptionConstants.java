/*
 * Holds message keys for this module's error cases, each a string naming a .msg entry. The keys
 * are grouped by their digits: single digits for parameter checks, 11 to 20 for streams, files and
 * file systems, then families in the hundreds for resources, groups, processes, jobs, operators,
 * process types, resource clusters and settings. The values are identifiers rather than text, so
 * changing one detaches it from its message entry.
 */
package org.gardavan.footstone.auth.exception;

/**
 * Abstract with only static members, so it serves as a holder of constants and cannot be
 * instantiated itself.
 */
public abstract class AuthExceptionConstants {
    /**
     * Parameter keys run from 1 to 6 without gaps.
     */
    public static final String ECM_PARAM_NULL = "00000001.msg";
    public static final String ECM_PARAM_EMPTY = "00000002.msg";
    public static final String ECM_PARAM_INVALID = "00000003.msg";
    public static final String ECM_PARAM_INVALID_FORMAT = "00000004.msg";
    public static final String ECM_PARAM_LENGTH_NOT_MATCH = "00000005.msg";
    public static final String ECM_PARAM_OUT_OF_LENGTH = "00000006.msg";

    /**
     * Stream keys run from 11 to 14, and file and file-system keys follow from 15 to 20 in the
     * same block.
     */
    public static final String ECM_STREAM_OPEN_FAILED = "00000011.msg";
    public static final String ECM_STREAM_READ_FAILED = "00000012.msg";
    public static final String ECM_STREAM_WRITE_FAILED = "00000013.msg";
    public static final String ECM_STREAM_CLOSE_FAILED = "00000014.msg";

    public static final String ECM_FILE_OPEN_FAILED = "00000015.msg";
    public static final String ECM_FILE_READ_FAILED = "00000016.msg";
    public static final String ECM_FILE_WRITE_FAILED = "00000017.msg";
    public static final String ECM_FILE_CLOSE_FAILED = "00000018.msg";
    public static final String ECM_FILESYSTEM_OPEN_FAILED = "00000019.msg";
    public static final String ECM_FILESYSTEM_CLOSE_FAILED = "00000020.msg";

    /**
     * In every hundreds family except process types, 01 marks the not-existing case and 02 the
     * duplicated one.
     */
    public static final String ECM_RESOURCE_NOT_EXISTED = "00000101.msg";
    public static final String ECM_RESOURCE_DUPLICATED = "00000102.msg";

    public static final String ECM_GROUP_NOT_EXISTED = "00000201.msg";
    public static final String ECM_GROUP_DUPLICATED = "00000202.msg";
    public static final String ECM_GROUP_ROOT_ERROR = "00000203.msg";
    public static final String ECM_GROUP_CHILD_OUT_OF_QUOTA = "00000204.msg";

    public static final String ECM_PROCESS_NOT_EXISTED = "00000301.msg";
    public static final String ECM_PROCESS_DUPLICATED = "00000302.msg";
    public static final String ECM_PROCESS_INVALID_FORMAT = "00000303.msg";
    /**
     * Memento keys share the process family at 311 and 312, so any new process keys in this range
     * would have to avoid those two numbers.
     */
    public static final String ECM_PROCESS_MEMENTO_NOT_EXISTED = "00000311.msg";
    public static final String ECM_PROCESS_MEMENTO_DUPLICATED = "00000312.msg";

    public static final String ECM_PROCESS_JOB_NOT_EXISTED = "00000401.msg";
    public static final String ECM_PROCESS_JOB_DUPLICATED = "00000402.msg";
    /**
     * Job numbers jump from 403 to 408 and then 410; no constants sit in the gaps.
     */
    public static final String ECM_DBG_PROCESS_JOB_FAILED = "00000403.msg";
    public static final String ECM_JOB_ERROR_GROUP = "00000408.msg";
    public static final String ECM_JOB_NO_COMPUTION_RESOURCE = "00000410.msg";

    public static final String ECM_OPERATOR_NOT_EXISTED = "00000501.msg";
    public static final String ECM_OPERATOR_DUPLICATED = "00000502.msg";
    public static final String ECM_OPERATOR_GROUP_NOT_EMPTY = "00000503.msg";
    /**
     * Operator keys fill 501 through 513 without gaps.
     */
    public static final String ECM_OPERATOR_NOT_ZIP = "00000504.msg";
    public static final String ECM_OPERATOR_ERROR_ZIP = "00000505.msg";
    public static final String ECM_OPERATOR_NO_SENGEE_CFW = "00000506.msg";
    public static final String ECM_OPERATOR_DELETE_CFW_SENGEE_ERROR = "00000507.msg";
    public static final String ECM_OPERATOR_ERROR_GROUP = "00000508.msg";
    public static final String ECM_OPERATOR_NEW_NO_GROUP = "00000509.msg";
    public static final String ECM_OPERATOR_CREATE_OP_PROF = "00000510.msg";
    public static final String ECM_OPERATOR_UPDATE_OP_PROF = "00000511.msg";
    public static final String ECM_OPERATOR_CREATE_OP_IMPL = "00000512.msg";
    public static final String ECM_OPERATOR_UPDATE_OP_IMPL = "00000513.msg";

    /**
     * Process type keys start at 601 with the duplicated case, and this family has no not-existing
     * key.
     */
    public static final String ECM_PROCESS_TYPE_DUPLICATED = "00000601.msg";
    public static final String ECM_PROCESS_TYPE_OUT_OF_QUOTA = "00000602.msg";

    public static final String ECM_PROCESS_TYPE_HAS_OP_GROUP = "00000603.msg";
    public static final String ECM_PROCESS_TYPE_HAS_OP_PARENT_GROUP = "00000604.msg";
    public static final String ECM_PROCESS_TYPE_READ_ONLY = "00000605.msg";

    /**
     * No family in the 700s is defined; cluster keys start at 801.
     */
    public static final String ECM_RES_CLUSTER_NOT_EXISTED = "00000801.msg";
    public static final String ECM_RES_CLUSTER_DUPLICATED = "00000802.msg";

    /**
     * Settings keys use the same 01 and 02 pattern as resources and groups.
     */
    public static final String ECM_SETTING_NOT_EXISTED = "00000901.msg";
    public static final String ECM_SETTING_DUPLICATED = "00000902.msg";
}
