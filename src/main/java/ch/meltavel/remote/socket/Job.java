package ch.meltavel.remote.socket;

import android.app.Activity;
import android.content.res.Resources;
import android.util.SparseArray;

import ch.meltavel.remote.C;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.socket.C_Value;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.Modus;
import ch.meltavel.socket.SetPoint;

import com.solvirio.Assumed;
import com.solvirio.Log;
import com.solvirio.Required;

import java.util.Set;

/** Base class for jobs reading values from the remote service. Values are taken from the owner's cache or read from the
 * pump, and are turned into display text with the mapping tables below.
 */
abstract public class Job extends com.solvirio.service.Job
{
   private static final String TAG = Log.getLogTag(Job.class);

   public static final SparseArray<Integer> Error_Map = new SparseArray<>(60);

   static
   {
      // Umrechnung Fehler-IDs in String-IDs
      Error_Map.append(0, 0);//NO_ERROR = 0
      Error_Map.append(1, 1);//MELTAVEL_START = 1        'Parameterstick wurde erfolgreich besch

      Error_Map.append(32, 2);//KEY_ALL = 32           'Auto/Hand/Aus taste gedr\u00fcckt
      Error_Map.append(40, 3);//COM_PORT_IS_CLOSED = 40 'Interner Fehler
      Error_Map.append(41, 4);//NO_MATCHING_MODBUS = 41   'Statt Modbus muss das SO_3310 angeschlossen werden
      Error_Map.append(45, 5);//NO_PUMPCOM_MATCH = 45     'Anfrage an Pumpe nicht m\u00f6glich
      Error_Map.append(48, 6);//NO_TOTALNR_MATCH = 48    'Parameterstick ung\u00fcltig (falsche Pumpe)
      Error_Map.append(49, 7);//NO_VERSION_MATCH = 49   'Parameterstick ung\u00fcltig (falsche Softwareversion)
      Error_Map.append(51, 8);//NO_CAL_MATCH = 51        'Parameterstick ung\u00fcltig

      Error_Map.append(55, 9);//UMTS_CALL_FAILED = 55   'Verbindungsaufbau fehlgeschlagen
      Error_Map.append(56, 10);//NO_CALL_INCOMING = 56   'Kein Rufempfang
      Error_Map.append(57, 11);//NO_GPRS_REGISTRATION = 57  'Kein UMTS Netz

      Error_Map.append(2, 12);//ABORT = 2               'Taste gedr\u00fcckt

      Error_Map.append(64, 13);//NO_CRYPTION = 64       'Keine Verschl\u00fcsselung
      Error_Map.append(65, 14);//NO_INITACTION = 65     'Nicht mit der Pumpe verbunden
      Error_Map.append(70, 15);//DATA_ERROR = 70        'Daten-CRC-Fehler
      Error_Map.append(72, 16);//MODBUS_ERROR = 72      'Nicht alle Signale / Aktionen der Pumpe werden unterst\u00fctzt
      Error_Map.append(73, 17);//NO_MENU = 73           'Bitte Pumpenmen\u00fc schliessen

      Error_Map.append(156, 18);//DOCKMODBUS_NEED_HELP = 156 'Bitte SecPumpNet deinstallieren

      Error_Map.append(77, 19);//ETHERNET_WRONG_DEVICE = 77
      Error_Map.append(84, 20);//NO_DONGLEMATCH = 84  'Kein SO-3310
      Error_Map.append(85, 21);//DONGLE_SOV = 85      'Modul nicht freigeschaltet bei Haupt- oder Zusatzmodul
      Error_Map.append(88, 22);//WRONG_CRC = 88       'Pr\u00fcfsumme falsch
      Error_Map.append(3, 23);//PASS = 3              'Bestanden

      Error_Map.append(89, 24);//NO_SHEET_IN_DB = 89  'Pumpen_Nr nicht in Datenbank gefunden
      Error_Map.append(91, 25);//COM_ERROR = 91       'Kommunikationsfehler
      Error_Map.append(93, 26);//NOT_PROGRAMMED = 93  'Bitte Pumpenmen\u00fc schliessen
      Error_Map.append(96, 27);//BAD_COM_CONNECTED = 96'Nicht alle Signale werden unterst\u00fctzt
      Error_Map.append(105, 28);//ACTIONFAIL = 105    'Aktion nicht erfolgreich
      Error_Map.append(106, 29);//REF_IS_ON = 106      'Inaktiver Sollwert eingestellt
      Error_Map.append(148, 30);//WRONG_TCP_ADDR = 148 'Eingabefehler
      Error_Map.append(149, 31);//TIMEOUT = 149       'Antwortverz\u00f6gerung
      Error_Map.append(155, 32);//COMBI_MODULE_SM = 155'Fehlendes Modul identifiziert
      Error_Map.append(156, 33);//DOCKMONBUS_NEED_HELP = 156

      Error_Map.append(4, 34);//FAIL = 4              'Nicht bestanden

      Error_Map.append(157, 35);//CHECK_ROUTER = 157
      Error_Map.append(161, 36);//FW163_NOT_SUPPORTED = 161
      Error_Map.append(162, 37);//MODULE_NOT_SUPPORTED = 162
      Error_Map.append(163, 38);//HARDWARE_KEY_ERR = 163   'Hardware Schutzschlüssel-Typ nicht unterstützt
      Error_Map.append(164, 39);//PARA_CHECKSUM_ERR = 164
      Error_Map.append(165, 40);//PARA_VERSION_ERR = 165   'Falsche Parameterkartenversion
      Error_Map.append(166, 41);//STICK_ERROR = 166        'Keine oder falscher Parameterstick identifiziert
      Error_Map.append(167, 42);//INTERNAL_ERR = 167

      Error_Map.append(175, 43);//MOBILCALL_NO_MODULE = 175  'Kein unterstütztes Handy angeschlossen
      Error_Map.append(176, 44);//MOBILCALL_HANGUP = 176
      Error_Map.append(14, 45);//NO_STICK_FW = 14            'Parameterstick-Firmware nicht unterstützt

      Error_Map.append(190, 46);//FMS_FW_NOT_SUPPORTED = 190  'FMS Firmware nicht unterstützt
      Error_Map.append(191, 47);//FMS_HW_NOT_SUPPORTED = 191   'FMS Processor nicht unterstützt

      Error_Map.append(240, 48);//CODEKEY_DEINSTALL_OK = 240
      Error_Map.append(241, 49);//CODEKEY_DEINSTALL_ERROR = 241

      Error_Map.append(16, 50);//NO_VALID_STICK = 16

      Error_Map.append(29, 51);//CODEKEY_CHIP_OPEN_ERROR = 29
      Error_Map.append(30, 52);//CODEKEY_MODULE_OPEN_ERROR = 30
      Error_Map.append(31, 53);//NO_3310_CONNETED = 31

      Error_Map.append(10, 54);//API_ERROR = 10

      Error_Map.append(68, 55);//WRONG_APN = 68          'Verbindungsaufbau fehlgeschlagen

      Error_Map.append(74, 56);//EMBEDDED_ERROR = 74
      Error_Map.append(75, 57);//IO_COM_ERROR = 75
   }

   /**
    * Digital input states. Raw values 254 and 255 map to text indices 4 and 5 of
    * owner.Digitaleingang().
    */
   public static final SparseArray<Integer> Digitaleingaenge_Map = new SparseArray<>(12);
   static
   {
      Digitaleingaenge_Map.append(0, 0);
      Digitaleingaenge_Map.append(1, 1);
      Digitaleingaenge_Map.append(2, 2);
      Digitaleingaenge_Map.append(4, 3);
      Digitaleingaenge_Map.append(254, 4);
      Digitaleingaenge_Map.append(255, 5);
   }

   /**
    * Relay functions 0..13 map to the same index, and raw 255 maps to the last text, index 14.
    */
   public static final SparseArray<Integer> Relais_Map = new SparseArray<>(15);
   static
   {
      Relais_Map.append(0, 0);
      Relais_Map.append(1, 1);
      Relais_Map.append(2, 2);
      Relais_Map.append(3, 3);
      Relais_Map.append(4, 4);
      Relais_Map.append(5, 5);
      Relais_Map.append(6, 6);
      Relais_Map.append(7, 7);

      Relais_Map.append(8, 8);
      Relais_Map.append(9, 9);
      Relais_Map.append(10, 10);
      Relais_Map.append(11, 11);
      Relais_Map.append(12, 12);
      Relais_Map.append(13, 13);

      Relais_Map.append(255, 14);
   }

   // Map für Parameter-IDs (Pumpenparameter)
   public static final SparseArray<Integer> Parameter_Map = new SparseArray<>(45);

   /**
    * Parameter id 21 has no entry, so from id 22 on the index is id - 2, for example 45 -> 43.
    */
   static
   {
      Parameter_Map.append(1, 0);
      Parameter_Map.append(2, 1);
      Parameter_Map.append(3, 2);
      Parameter_Map.append(4, 3);
      Parameter_Map.append(5, 4);
      Parameter_Map.append(6, 5);
      Parameter_Map.append(7, 6);
      Parameter_Map.append(8, 7);
      Parameter_Map.append(9, 8);
      Parameter_Map.append(10, 9);
      Parameter_Map.append(11, 10);
      Parameter_Map.append(12, 11);
      Parameter_Map.append(13, 12);
      Parameter_Map.append(14, 13);
      Parameter_Map.append(15, 14);
      Parameter_Map.append(16, 15);
      Parameter_Map.append(17, 16);
      Parameter_Map.append(18, 17);
      Parameter_Map.append(19, 18);
      Parameter_Map.append(20, 19);
      Parameter_Map.append(22, 20);
      Parameter_Map.append(23, 21);
      Parameter_Map.append(24, 22);
      Parameter_Map.append(25, 23);
      Parameter_Map.append(26, 24);
      Parameter_Map.append(27, 25);
      Parameter_Map.append(28, 26);
      Parameter_Map.append(29, 27);
      Parameter_Map.append(30, 28);
      Parameter_Map.append(31, 29);
      Parameter_Map.append(32, 30);
      Parameter_Map.append(33, 31);
      Parameter_Map.append(34, 32);
      Parameter_Map.append(35, 33);
      Parameter_Map.append(36, 34);
      Parameter_Map.append(37, 35);
      Parameter_Map.append(38, 36);
      Parameter_Map.append(39, 37);
      Parameter_Map.append(40, 38);
      Parameter_Map.append(41, 39);
      Parameter_Map.append(42, 40);
      Parameter_Map.append(43, 41);
      Parameter_Map.append(44, 42);
      Parameter_Map.append(45, 43);
   }

   protected final IService owner;

   protected final long maxAge;
   protected final Command.Direction_Type direction;
   protected ch.meltavel.socket.Error errorCode;

   //region ***** Constructor **************************************************************************************************

   protected Job(IService owner,
                 final Activity targetActivity)
   {
      // Defaults to a READ job and passes 5000 as maxAge to every cache lookup.
      this(owner, targetActivity, 5000L, Command.Direction_Type.READ);
   }

   //endregion*******************************************************************************************************

   protected Job(IService owner,
                 final Activity targetActivity,
                 long maxAge,
                 final Command.Direction_Type direction)
   {
      super(targetActivity);
      this.maxAge = maxAge;
      this.direction = direction;
      this.owner = owner;
   }

   /**
    * Every WRITE job sorts ahead of every READ job; jobs of the same direction, and any other
    * direction, compare equal.
    */
   @Override
   public int compareTo(final com.solvirio.service.Job another)
   {
      if (another instanceof Job && ((Job) another).direction == direction)
         return 0;
      if (direction == Command.Direction_Type.READ)
         return 1; // lower priority;
      if (direction == Command.Direction_Type.WRITE)
         return -1; // higher priority;
      return 0;
   }

   /**
    * Cache first. On a miss the value is read from the pump and stored with addValue, so later
    * lookups within maxAge reuse it.
    */
   protected ch.meltavel.socket.Long getAppear(final Entity entity, int index, int scaling, Command.Direction_Type directionType)
   {
      ch.meltavel.socket.Long retval = owner.getLong(entity.appearClass, entity.appearId, maxAge);
      if (retval == null)
      {
         retval = C.getLong(owner.getPumpenAddress(), entity.appearClass.pos, entity.appearId, index, entity.appearType.pos, scaling);
         owner.addValue(entity.appearClass, entity.appearId, retval, directionType);
      }
      return retval;
   }

   protected ch.meltavel.socket.Long getDisappear(final Entity entity, int index, int scaling, Command.Direction_Type directionType)
   {
      final Command.APDU_TYPE disappearClass = entity.disappearClass();
      final Entity.ReadType disappearType = entity.disappearType();

      // Both values are checked here, before they are first used.
      Required.notNull(disappearClass, "disappearClass");
      Required.notNull(disappearType, "disappearType");

      ch.meltavel.socket.Long retval = owner.getLong(disappearClass, entity.disappearId(), maxAge);
      if (retval == null)
      {
         retval = C.getLong(owner.getPumpenAddress(), disappearClass.pos, entity.disappearId(), index, disappearType.pos,
                            scaling);
         owner.addValue(disappearClass, entity.disappearId(), retval, directionType);
      }
      return retval;
   }

   protected ch.meltavel.socket.Double getDouble(final Entity entity, Command.Direction_Type directionType)
   {
      //read
      ch.meltavel.socket.Double retval = owner.getDouble(
         entity.readClass,
         entity.readId,
         maxAge);

      if (retval == null)
      {
         // Reads entity.readIdCount values with no scaling offset (0.0f).
         retval = C.getDouble(
            owner.getPumpenAddress(),
            entity.readClass.pos,
            entity.readId,
            entity.readIdCount,
            entity.readType.pos,
            0.0f);
         owner.addValue(entity.readClass, entity.readId, retval, directionType);
      }
      return retval;
   }

   /** Energy consumption (measurement id 151), taken from the owner's cache or read from the pump. */
   private ch.meltavel.socket.Double getEnergyConsumption(Command.Direction_Type directionType)
   {
      // Id 0x97 is 151, the same id that getValueText sends here for the Other read type.
      ch.meltavel.socket.Double retval = owner.getEnergyConsumption(Command.APDU_TYPE.MEAS_APDU,
                                                                 (short) 0x97,
                                                                 maxAge);
      if (retval == null)
      {
         retval = C.getEnergyConsumption(owner.getPumpenAddress());
         owner.addValue(Command.APDU_TYPE.MEAS_APDU, (short) 0x97, retval, directionType);
      }
      return retval;
   }

   /** Converts a read value into its display text.
    *
    * @param parameter_info The parameter\u2018s information item
    * @param result The result of the read operation
    * @return the display text of result */
   private String getEnumText(Entity parameter_info, C_Value result)
   {
      String retval;
      // Texts are looked up only for values that were read without error.
      if (result.errorCode == ch.meltavel.socket.Error.NO_GENIERROR)
      {
         try
         {
            //region ***** String is in enums *************************************************************************************
            if (result instanceof ch.meltavel.socket.Long)
            {
               ch.meltavel.socket.Long result_long = (ch.meltavel.socket.Long) result;
               switch (parameter_info.readId)
               {
                  case 46:// Pumpennummer direkt ausgeben
                     retval = result_long.toString();
                     break;
                  case 57:// Zusatzmodul
                     // Values above 1 are clamped to index 1. A negative value goes through
                     // unchanged, fails on the array index and ends in the
                     // ArrayIndexOutOfBoundsException fallback below.
                     int index = (int) result_long.value <= 1 ? (int) result_long.value : 1;
                     retval = owner.Zusatzmodul()[index];
                     break;
                  case 83:// Status
                     // The raw value is used directly as an index into the Status texts. An
                     // out-of-range value falls back to enumText through the catch below.
                     retval = owner.Status()[(int) result_long.value];
                     break;
                  case 90:// Signalherkunft
                     retval = owner.Signalherkunft()[(int) result_long.value];
                     break;
                  case 156: // Fehler
                  case 158:
                  case 163:
                  case 164:
                  case 165:
                  case 166:
                  case 167:
                  case 173:
                  case 174:
                  case 175:
                  case 176:
                  case 177:
                     // Matching Error ID -> Error
                     retval = getEnumTextViaMap(result_long, Error_Map, owner.Errors(), parameter_info);
                     break;
                  case 195://RW Dig_In_Polarity
                     //Masken Wert abfragen mir Bitverschiebung
                     retval = getEnumTextFromMask(result_long, owner.Dig_In_Polarity(), parameter_info);
                     break;
                  case 196: // Digitaleingänge
                  case 197:
                  case 198:
                     retval = getEnumTextViaMap(result_long, Digitaleingaenge_Map, owner.Digitaleingang(), parameter_info);
                     break;
                  case 200:// RW Digitalausgang 1 Relais_Map
                     // Which format is used depends on the entity's enum map: a two-entry map
                     // means a two-state function output, and any other size means a relay number
                     // looked up in Relais_Map.
                     Assumed.notNull(parameter_info.enumsMap);
                     if (parameter_info.enumsMap.size() == 2)
                     {
                        retval = getEnumTextFromSwitch(result_long, owner.Dig_Out_1_Func(), parameter_info);
                     }
                     else
                     {
                        retval = getEnumTextViaMap(result_long, Relais_Map, owner.Relais(), parameter_info);
                     }
                     break;
                  case 201:// RW Digitalausgang 2
                     //Relais Map 
                     Assumed.notNull(parameter_info.enumsMap);
                     if (parameter_info.enumsMap.size() == 2)
                     {
                        retval = getEnumTextFromSwitch(result_long, owner.Dig_Out_2_Func(), parameter_info);
                     }
                     else
                     {
                        retval = getEnumTextViaMap(result_long, Relais_Map, owner.Relais(), parameter_info);
                     }
                     break;
                  case 223:// Ana_In1_Sig_Type
                     retval = getEnumTextFromSwitch(result_long, owner.Ana_In_1_Sig_Type(), parameter_info);
                     break;
                  default:
                     Log.w(TAG, "LOG00620:Text for read id " + parameter_info.readId + " not found. Use fallback for " + result_long);
                     retval = parameter_info.enumText(result_long);
                     break;
               }
            }
            else if (result instanceof Modus)
            {
               // Try to find item in enums
               Modus result_modus = (Modus) result;
               switch (parameter_info.id)
               {
                  case 18: // Status Tastensperre
                     retval = (result_modus.buttons ? owner.StatusTastensperre()[1] : owner.StatusTastensperre()[0]);
                     break;
                  case 44: // Application_Setup_2
                     Assumed.notNull(parameter_info.enumsMap);
                     // The flowlimit flag indexes a two-entry text array, so the entity must
                     // define exactly two enums.
                     Assumed.equal(parameter_info.enumsMap.size(), 2L);
                     retval = owner.Application_Setup_2()[result_modus.flowlimit ? 1 : 0];
                     break;
                  case 16: // Regelungsart
                     retval = owner.Regelungsart()[result_modus.controlMode.pos];
                     break;
                  case 8: // Status
                     retval = owner.Status()[result_modus.status.pos];
                     break;
                  case 17: // Betriebsart
                     retval = owner.Betriebsart()[result_modus.operationMode.pos];
                     break;
                  case 35: // Leistungsbegrenzung
                     retval = owner.Leistungsbegrenzung()[!result_modus.flowlimit ? 0 : 1];
                     break;
                  default:
                     Log.w(TAG, "LOG00630:Text for parameter id %1$d not found. Use fallback for %2$s", parameter_info.id,
                           result_modus);
                     retval = parameter_info.enumText(result_modus);
                     break;
               }
            }
            else
               retval = parameter_info.enumText(result);
         }
         catch (ArrayIndexOutOfBoundsException e)
         {
            Log.e(TAG, "LOG00182:", e);
            retval = parameter_info.enumText(result);
         }
         catch (NullPointerException e)
         {
            Log.e(TAG, "LOG00181:", e);
            retval = parameter_info.enumText(result);
         }
         catch (Resources.NotFoundException e)
         {
            Log.w(TAG, "LOG00180:", e);
            retval = parameter_info.enumText(result);
         }
         //endregion************************************************************
      }
      else
      {
         // On a communication error no text lookup is tried, and the value's own toString is shown
         // instead.
         Log.w(TAG, "LOG00183:Communication Error");
         retval = result.toString();
      }

      return retval;
   }

   /** Text for a mask value: the lowest bit of (value - smallest key of the enum map) selects one of the two strings.
    * 0xFF means not applicable.
    *
    * @param result the read value
    * @param strings the two texts
    * @param parameter_info the parameter\u2018s information item holding the enum map
    * @return the text for the value */
   String getEnumTextFromMask(ch.meltavel.socket.Long result, final String[] strings, final Entity parameter_info)
   {
      String retval;

      // :~ Sanity checks
      Assumed.notNull(parameter_info.enumsMap, "enumsMap");
      Assumed.range(strings, 2, 2, "strings");

      // 255 always means not applicable and is checked before any bit arithmetic.
      if (result.value == 255)
      {
         retval = owner.Not_Applicable();
      }
      else
      {
         //region ***** search for the smallest key of the enum map **** ------------------------------------------------------------
         Set<Integer> integers = parameter_info.enumsMap.keySet();
         // Starts at MAX_VALUE so that any key in the map becomes the offset.
         Integer bitshift_offset = Integer.MAX_VALUE;
         for (Integer key : integers)
         {
            bitshift_offset = Math.min(bitshift_offset, key);
         }
         //endregion *************************************************************************************
         retval = strings[(((int) result.value - bitshift_offset) & 1)];
      }

      return retval;
   }

   /** Text for a two-state value: the smallest key of the enum map is index 0, the next one index 1. Other values are not
    * applicable.
    *
    * @return the text for the value */
   String getEnumTextFromSwitch(ch.meltavel.socket.Long result, final String[] strings, final Entity parameter_info)
   {
      String retval;
      // :~ Sanity checks
      Assumed.notNull(parameter_info.enumsMap, "enumsMap");
      Assumed.range(strings, 2, 2, "strings");

      //region ***** search for the smallest key of the enum map ********************
      Set<Integer> integers = parameter_info.enumsMap.keySet();
      Integer key_or_zero_index = Integer.MAX_VALUE;
      for (Integer key : integers)
      {
         if (key < key_or_zero_index)
         {
            key_or_zero_index = key;
         }
      }
      //endregion *************************************************************************************
      int index = (int) result.value - key_or_zero_index;
      if (index >= 0 && index <= 1)
         retval = strings[index];
      else
      {
         retval = owner.Not_Applicable();
      }
      return retval;
   }

   /** Looks up the string index for the read value in a SparseArray; falls back to the entity's enum text.
    *
    * @param result the read value
    * @param map raw value -> string index
    * @param strings the texts
    * @return the text for the value */
   private String getEnumTextViaMap(ch.meltavel.socket.Long result, SparseArray<Integer> map, String[] strings,
                                    final Entity parameter_info)
   {
      Log.d(TAG, "+ getEnumTextViaMap\n> result    = %1$s\n> map       = %2$s\n> strings   = %3$s\n> parameter = %4$s", result,
            map, strings, parameter_info);
      String retval;
      // A raw value that is not in the map falls back to the entity's enum text. An index that is
      // in the map but beyond the strings array throws.
      Integer index = map.get((int) result.value);
      if (index != null)
      {
         retval = strings[index];
      }
      else
      {
         retval = parameter_info.enumText(result);
      }
      Log.d(TAG, "- getEnumTextViaMap\n> result    = %1$s", retval);
      return retval;
   }

   /** get a Long from the owner\u2018s cache or get it from remote a return it. Then add it to the owner\u2018s cache for later use.
    *
    * @param parameter_info the parameter\u2018s information item
    * @return the read value */
   protected ch.meltavel.socket.Long getLong(final Entity parameter_info, int index, int scaling, Command.Direction_Type direction)
   {
      //read
      ch.meltavel.socket.Long retval = owner.getLong(
         parameter_info.readClass,
         parameter_info.readId,
         maxAge);

      if (retval == null)
      {
         // The read uses the caller's index and scaling, not the entity's own defaults.
         retval = C.getLong(
            owner.getPumpenAddress(),
            parameter_info.readClass.pos,
            parameter_info.readId,
            index,
            parameter_info.readType.pos,
            scaling);
         owner.addValue(parameter_info.readClass, parameter_info.readId, retval, direction);
      }
      return retval;
   }

   protected Modus getModus(Command.Direction_Type directionType)
   {
      Log.d(TAG, "+ getModus\n> direction    = %1$s", directionType);
      // Id 0x51 is the cache key for the mode bitfield. The pump address is fetched on a cache hit
      // as well.
      Modus retval = owner.getModus(Command.APDU_TYPE.MEAS_APDU, (short) 0x51, maxAge);
      int address = owner.getPumpenAddress();
      if (retval == null)
      {
         retval = C.getModus(address);
         owner.addValue(Command.APDU_TYPE.MEAS_APDU, (short) 0x51, retval, directionType);
      }
      Log.d(TAG, "- getModus> retval      = %1$s", retval);
      return retval;
   }

   protected SetPoint getRefPoint(Command.Direction_Type directionType)
   {
      // Id 0x30 is 48, the readId that getValueText sends here. On a miss, C.setRefPoint is called
      // with the direction and 0.0f.
      SetPoint retval = owner.getRefPoint(Command.APDU_TYPE.MEAS_APDU, (short) 0x30, maxAge);
      if (retval == null)
      {
         retval = C.setRefPoint(owner.getPumpenAddress(), directionType.pos, 0.0f);
         owner.addValue(Command.APDU_TYPE.MEAS_APDU, (short) 0x30, retval, directionType);
      }
      return retval;
   }

   /** get a String from the owner\u2018s cache or get it from remote a return it. Then add it to the owner\u2018s cache for later
    * use.
    *
    * @param parameter_info the parameter\u2018s information item
    * @return the read value */
   protected ch.meltavel.socket.String getString(final Entity parameter_info, final Command.Direction_Type directionType)
   {
      ch.meltavel.socket.String retval = owner.getString(
         parameter_info.readClass,
         parameter_info.readId,
         maxAge);

      if (retval == null)
      {
         // Strings are read without index or scaling.
         retval = C.getString(
            owner.getPumpenAddress(),
            parameter_info.readClass.pos,
            parameter_info.readId);
         owner.addValue(parameter_info.readClass, parameter_info.readId, retval, directionType);
      }
      return retval;
   }

   /** Reads the value of the parameter and returns it as text.
    *
    * @param parameter
    *           the parameter\u2018s information item
    * @return the read value as a String */
   protected String getValueText(final Entity parameter, Command.Direction_Type direction)
   {
      String retval = "";
      // Entities without a read type always give an empty text.
      if (parameter.readType !=null)
      {
         switch (parameter.readType)
         {
            case Enum:
               // Enum values are read as a single value (index 1) with no scaling.
               ch.meltavel.socket.Long enumValue = getLong(parameter, 1, 0, direction);
               owner.showCommunicationError(enumValue.errorCode,"", parameter.text, false);
               retval = getEnumText(parameter, enumValue);
               break;
            case Strings:
               ch.meltavel.socket.String string = getString(parameter, direction);
               owner.showCommunicationError(string.errorCode,"", parameter.text, false);
               retval = string.toString();
               break;

            case Other:
               // Only readIds 48 and 151 are handled. Any other Other entity keeps the empty text.
               if (parameter.readId!=null)
               {
                  if (parameter.readId == 48)
                  {
                     SetPoint setPoint = getRefPoint(direction);
                     owner.showCommunicationError(setPoint.errorCode,"", parameter.text, false);
                     retval = setPoint.toString();
                  }
                  else if (parameter.readId == 151)
                  {
                     ch.meltavel.socket.Double energy = getEnergyConsumption(direction);
                     owner.showCommunicationError(energy.errorCode,"", parameter.text, false);
                     retval = energy.toString();
                  }
               }
               break;

            case Standard:
               retval = "Standard";
               break;
            case Bitfield:
               Modus modus = getModus(direction);
               owner.showCommunicationError(modus.errorCode,"", parameter.text, false);
               retval = getEnumText(parameter, modus);
               break;
            case Value:
               ch.meltavel.socket.Long value = getLong(parameter, parameter.readIdCount, parameter.readScaling, direction);
               owner.showCommunicationError(value.errorCode,"", parameter.text, false);
               retval = value.toString();
               break;
            case Info:
               ch.meltavel.socket.Double info = getDouble(parameter, direction);
               owner.showCommunicationError(info.errorCode,"", parameter.text, false);
               retval = info.toString() ;
               break;
            case Timestamp:
               // Timestamps use the entity's count but never any scaling.
               ch.meltavel.socket.Long timestamp = getLong(parameter, parameter.readIdCount, 0, direction);
               owner.showCommunicationError(timestamp.errorCode,"", parameter.text, false);
               retval = timestamp.timeStamp();
               break;
            default:
               throw new IllegalStateException("switch over enum does not cover all cases");
         }
      }else{
         retval = "";
      }
      return retval;
   }

   @Override
   public String toString()
   {
      return "Job{\n" //
             + "super=" + super.toString() //
             + ",\ndirection=" + direction //
             + ",\nerrorCode=" + errorCode //
             + ",\nmaxAge=" + maxAge //
             + "}";
   }
}
