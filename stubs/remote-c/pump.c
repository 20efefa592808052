/*
 * Stand-in for the pump and its native library Remote-C, which speaks to the pump over Wi-Fi.
 * Neither can be had here: this plain pump answers every native method of ch.meltavel.remote.C
 * from a state kept in memory. The state is read once from the file that the environment variable
 * REMOTE_C_PUMP names, else from pump.txt beside this file (PUMP_FILE, set by the build); that
 * file's top says how it is written. Writes change the state in memory only.
 *
 * The arguments are those the callers pass: first the pump address (one pump answers on any
 * address), then the APDU class, the id, the count, the read or write type, the scaling or the
 * value. The pump is on this machine: until setAddress gives an address other than empty or
 * 0.0.0.0, every call but reset and setAddress answers NO_IPADDRESS, and at an address that is not
 * this machine's (127.x.x.x) no pump answers: GENI_TIMEOUT.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#ifndef PUMP_FILE
#define PUMP_FILE "pump.txt"
#endif

/* ch.meltavel.socket.Error pos */
#define NO_GENIERROR     0
#define UNKNOW_DATA_ITEM 3
#define GENI_TIMEOUT     7
#define NO_IPADDRESS     10

/* ch.meltavel.socket.Command.APDU_TYPE pos */
#define MEAS_APDU   2
#define CMD_APDU    3
#define CONF_APDU   4
#define ASCII_APDU  7
#define MEAS32_APDU 14
#define REF32_APDU  16

#define MAX_REGISTERS 256

struct reg {
    int cls;
    int id;
    double value;
    char text[64];
    int alarm;
};

static struct reg regs[MAX_REGISTERS];
static int nregs;
/* status, control mode, operation mode (read ids), keys locked, flow limit */
static int modus[5];
/* prop min, prop max, const min, const max */
static float heights[4];
static float setpoint;
static int loaded;
static char address[64];

static void load(void) {
    const char *path = getenv("REMOTE_C_PUMP");
    char line[256];
    FILE *f;
    if (loaded)
        return;
    loaded = 1;
    f = fopen(path != NULL ? path : PUMP_FILE, "r");
    if (f == NULL) {
        fprintf(stderr, "Remote-C stand-in: cannot read %s\n", path != NULL ? path : PUMP_FILE);
        return;
    }
    while (fgets(line, sizeof line, f) != NULL) {
        struct reg *r = &regs[nregs];
        char kind[16];
        int used = 0;
        line[strcspn(line, "\r\n")] = '\0';
        if (sscanf(line, "%15s", kind) != 1 || kind[0] == '#')
            continue;
        if ((strcmp(kind, "reg") == 0 || strcmp(kind, "alarm") == 0) && nregs < MAX_REGISTERS
            && sscanf(line, "%*s %d %d %n", &r->cls, &r->id, &used) == 2) {
            r->alarm = strcmp(kind, "alarm") == 0;
            if (r->cls == ASCII_APDU)
                snprintf(r->text, sizeof r->text, "%s", line + used);
            else
                r->value = atof(line + used);
            nregs++;
        } else if (strcmp(kind, "modus") == 0) {
            sscanf(line, "%*s %d %d %d %d %d", &modus[0], &modus[1], &modus[2], &modus[3], &modus[4]);
        } else if (strcmp(kind, "heights") == 0) {
            sscanf(line, "%*s %f %f %f %f", &heights[0], &heights[1], &heights[2], &heights[3]);
        } else if (strcmp(kind, "setpoint") == 0) {
            sscanf(line, "%*s %f", &setpoint);
        }
    }
    fclose(f);
}

/* NO_GENIERROR while the address is this machine's */
static int answer(void) {
    load();
    if (address[0] == '\0' || strcmp(address, "0.0.0.0") == 0)
        return NO_IPADDRESS;
    return strncmp(address, "127.", 4) == 0 ? NO_GENIERROR : GENI_TIMEOUT;
}

static struct reg *find(int cls, int id) {
    int i;
    for (i = 0; i < nregs; i++) {
        if (regs[i].cls == cls && regs[i].id == id)
            return &regs[i];
    }
    return NULL;
}

static jobject make(JNIEnv *env, const char *cls, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, cls);
    jmethodID init = (*env)->GetMethodID(env, c, "<init>", sig);
    va_list args;
    jobject o;
    va_start(args, sig);
    o = (*env)->NewObjectV(env, c, init, args);
    va_end(args);
    return o;
}

static jobject error(JNIEnv *env, int code) {
    jclass c = (*env)->FindClass(env, "ch/meltavel/socket/Error");
    jmethodID value = (*env)->GetStaticMethodID(env, c, "value", "(B)Lch/meltavel/socket/Error;");
    return (*env)->CallStaticObjectMethod(env, c, value, (jbyte) code);
}

/* the code that reading a register answers, and its value through *value */
static int read_reg(int cls, int id, double *value) {
    struct reg *r;
    int code = answer();
    *value = 0;
    if (code != NO_GENIERROR)
        return code;
    r = find(cls, id);
    if (r == NULL)
        return UNKNOW_DATA_ITEM;
    *value = r->value;
    return NO_GENIERROR;
}

static int write_reg(int cls, int id, jlong value) {
    struct reg *r;
    int i, code = answer();
    if (code != NO_GENIERROR)
        return code;
    if (cls == CMD_APDU) {
        switch (id) {
        case 2: /* reset the alarm log */
            for (i = 0; i < nregs; i++) {
                if (regs[i].alarm)
                    regs[i].value = 0;
            }
            return NO_GENIERROR;
        case 6: modus[2] = 0; return NO_GENIERROR;  /* start */
        case 5: modus[2] = 1; return NO_GENIERROR;  /* stop */
        case 25: modus[2] = 2; return NO_GENIERROR; /* min */
        case 26: modus[2] = 3; return NO_GENIERROR; /* max */
        case 24: modus[1] = 0; return NO_GENIERROR; /* constant pressure */
        case 23: modus[1] = 1; return NO_GENIERROR; /* proportional pressure */
        case 22: modus[1] = 2; return NO_GENIERROR; /* constant frequency */
        case 30: modus[3] = 1; return NO_GENIERROR; /* lock keys */
        case 31: modus[3] = 0; return NO_GENIERROR; /* unlock keys */
        default: return UNKNOW_DATA_ITEM;
        }
    }
    /* the clock is set as reference 0 and read as measurement 30 */
    r = cls == REF32_APDU && id == 0 ? find(MEAS32_APDU, 30) : find(cls, id);
    if (r == NULL)
        return UNKNOW_DATA_ITEM;
    r->value = (double) value;
    return NO_GENIERROR;
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_getDouble(JNIEnv *env, jclass c, jint adr, jint cls,
        jint id, jint count, jint type, jfloat scaling) {
    double value;
    int code = read_reg(cls, id, &value);
    return make(env, "ch/meltavel/socket/Double", "(DB)V", value, (jbyte) code);
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_getEnergyConsumption(JNIEnv *env, jclass c, jint adr) {
    double value;
    int code = read_reg(MEAS_APDU, 151, &value);
    return make(env, "ch/meltavel/socket/Double", "(DB)V", value, (jbyte) code);
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_getLong(JNIEnv *env, jclass c, jint adr, jint cls,
        jint id, jint count, jint type, jint scaling) {
    double value;
    int code = read_reg(cls, id, &value);
    return make(env, "ch/meltavel/socket/Long", "(JB)V", (jlong) value, (jbyte) code);
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_getString(JNIEnv *env, jclass c, jint adr, jint cls,
        jint id) {
    char text[64] = "";
    double value;
    int code = read_reg(cls, id, &value);
    struct reg *r = find(cls, id);
    if (code == NO_GENIERROR)
        snprintf(text, sizeof text, "%s", r->text);
    return make(env, "ch/meltavel/socket/String", "(Ljava/lang/String;B)V",
                (*env)->NewStringUTF(env, text), (jbyte) code);
}

JNIEXPORT void JNICALL Java_ch_meltavel_remote_C_reset(JNIEnv *env, jclass c) {
    address[0] = '\0';
}

JNIEXPORT void JNICALL Java_ch_meltavel_remote_C_setAddress(JNIEnv *env, jclass c, jstring ip, jint port) {
    const char *text;
    address[0] = '\0';
    if (ip == NULL)
        return;
    text = (*env)->GetStringUTFChars(env, ip, NULL);
    snprintf(address, sizeof address, "%s", text);
    (*env)->ReleaseStringUTFChars(env, ip, text);
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_setCommand(JNIEnv *env, jclass c, jint adr, jint cls,
        jint id, jint count, jint type, jlong value) {
    return error(env, write_reg(cls, id, value));
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_setCommandScaled(JNIEnv *env, jclass c, jint adr,
        jint cls, jint id, jint count, jint type, jlong value, jfloat scale) {
    return error(env, write_reg(cls, id, (jlong) (value * scale)));
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_getPumpAdr(JNIEnv *env, jclass c) {
    double value;
    int code = read_reg(CONF_APDU, 46, &value);
    return make(env, "ch/meltavel/socket/Address", "(IB)V", (jint) value, (jbyte) code);
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_getModus(JNIEnv *env, jclass c, jint adr) {
    return make(env, "ch/meltavel/socket/Modus", "(BBBZZB)V", (jbyte) modus[0], (jbyte) modus[1],
                (jbyte) modus[2], (jboolean) (modus[3] != 0), (jboolean) (modus[4] != 0), (jbyte) answer());
}

JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_getRefHeights(JNIEnv *env, jclass c, jint adr) {
    return make(env, "ch/meltavel/socket/RefHeights", "(FFFFB)V", (double) heights[0], (double) heights[1],
                (double) heights[2], (double) heights[3], (jbyte) answer());
}

/* direction 0 reads the set point, 1 writes it; min and max follow the current control mode, and the
   unit is 0 for metres, 1 for percent */
JNIEXPORT jobject JNICALL Java_ch_meltavel_remote_C_setRefPoint(JNIEnv *env, jclass c, jint adr,
        jbyte direction, jfloat value) {
    int code = answer();
    float min = 0, max = 100;
    if (code == NO_GENIERROR && direction == 1)
        setpoint = value;
    if (modus[1] == 0) {
        min = heights[2];
        max = heights[3];
    } else if (modus[1] == 1) {
        min = heights[0];
        max = heights[1];
    }
    return make(env, "ch/meltavel/socket/SetPoint", "(BFFFB)V", (jbyte) (modus[1] == 2 ? 1 : 0),
                (double) (code == NO_GENIERROR ? setpoint : 0), (double) min, (double) max, (jbyte) code);
}
