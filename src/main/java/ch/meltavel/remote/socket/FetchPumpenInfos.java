/*
 * A read job, built with a delay of 10 * 60 * 1000 = 600000 ms, that refreshes the owner's record
 * of which pump is connected. work() first reads the pump address, then the type and reference
 * heights from that address, keeping the results in fields. deliver() then compares each result
 * with the owner's stored value, stores the new one or a fallback, and reports error codes. It
 * calls doPumpChanged at most once, and only when a value moved away from one that was previously
 * known.
 */
package ch.meltavel.remote.socket;

import ch.meltavel.remote.C;
import ch.meltavel.remote.parameter.Entity;
import ch.meltavel.socket.Address;
import ch.meltavel.socket.Command;
import ch.meltavel.socket.Error;
import ch.meltavel.socket.RefHeights;

import com.solvirio.Log;

class FetchPumpenInfos extends Job {
    private static final String TAG = Log.getLogTag(FetchPumpenInfos.class);
    Address address;
    ch.meltavel.socket.Long type;
    RefHeights referenceHeights;

    public FetchPumpenInfos(IService owner) {
        super(owner, owner.getActivity(), 10 * 60 * 1000, Command.Direction_Type.READ);
    }

    @Override
    protected void deliver() throws Exception {
        boolean pumpChanged = false;

        // On failure the address falls back to 32, and a change away from 32 is not counted as a
        // pump change, so the first successful read after a failure does not trigger
        // doPumpChanged.
        if (address != null && address.errorCode == Error.NO_GENIERROR) {
            int pumpenAddress = owner.getPumpenAddress();
            if (pumpenAddress != address.value) {
                Log.i(TAG, "LOG00690:Pump address changed %1$d → %2$d", pumpenAddress, address.value);
                owner.setPumpenAddress(address.value);
                if (pumpenAddress != 32)
                    pumpChanged = true;
            }
        } else {
            owner.setPumpenAddress(32);
            // A null field means work() never produced a result; the fallback is stored but no
            // error is shown.
            if (address != null)
                owner.showCommunicationError(address.errorCode, "", "Pump address", false);
        }

        if (type != null && type.errorCode == Error.NO_GENIERROR) {
            int pumpenType = owner.getPumpenType();
            if (pumpenType != type.value) {
                Log.i(TAG, "LOG00700: Pump type changed %1$s → %2$s", pumpenType, type.value);
                owner.setPumpenType((int) type.value);
                // -1 is the value stored when no type could be read, so leaving -1 counts only as
                // a first detection, not a change.
                pumpChanged |= (pumpenType != -1);
            }
        } else {
            Log.e(TAG, "LOG00810: No pump type");
            owner.setPumpenType(-1);
            if (type != null)
                owner.showCommunicationError(type.errorCode, "", "Pump type", false);
        }

        if (referenceHeights != null && referenceHeights.errorCode == Error.NO_GENIERROR) {
            RefHeights ref = owner.getReferenceHeights();
            // The comparison relies on RefHeights.equals; ref may be null after an earlier
            // failure.
            if (!referenceHeights.equals(ref))  {
                Log.i(TAG, "LOG00830: Pump reference heights have changed %1$s → %2$s", ref, referenceHeights);
                owner.setReferenceHeights(referenceHeights);
                // A null previous value means the heights were unknown, so only a change between
                // two read values marks the pump as changed.
                pumpChanged |= (ref != null);
            }
        } else {
            Log.e(TAG, "LOG00820: No pump reference heights");
            owner.setReferenceHeights(null);
            if (referenceHeights != null)
                owner.showCommunicationError(referenceHeights.errorCode, "", "Reference Height", false);
        }

        if (pumpChanged) {
            Log.i(TAG, "LOG00660: Pump changed");
            owner.doPumpChanged(receiver);
        }
    }

    @Override
    public String toString() {
        return "FetchPumpenInfos{" +
                "\nsuper=" + super.toString() +
                ",\naddress=" + address +
                ",\ntype=" + type +
                ",\nreferenceHeights=" + referenceHeights +
                '}';
    }

    @Override
    protected void work() throws Exception {
        // i runs 1 and 2, giving at most two reads; a one-second pause follows each failed read,
        // including the second.
        for (int i = 1; i < 3; ++i) {
            address = C.getPumpAdr();
            if (address.errorCode == Error.NO_GENIERROR) break;
            Thread.sleep(1000 );
        }

        // Without a valid address, type and referenceHeights are not assigned here, and deliver()
        // takes its fallback branches for them.
        if (address.errorCode == Error.NO_GENIERROR) {
            type = C.getLong(address.value, Command.APDU_TYPE.MEAS_APDU.pos, 0x93, 1, Entity.ReadType.Enum.pos, 0);
            referenceHeights = C.getRefHeights(address.value);
        }
    }
}
