package net.mimefen.parameter.schema.operation;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import io.swagger.v3.oas.annotations.extensions.Extension;
import io.swagger.v3.oas.annotations.extensions.ExtensionProperty;
import io.swagger.v3.oas.annotations.media.Schema;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlElement;
import jakarta.xml.bind.annotation.XmlType;

/**
 * This is the complex type for the operation_soundAction type.
 *
 *
 * <p>Java class for SoundActionType complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SoundActionType", propOrder = {"sound"})
@JsonRootName("playSound")
@JsonTypeInfo(include = JsonTypeInfo.As.WRAPPER_OBJECT, use = JsonTypeInfo.Id.NAME)
@Schema(name = "Operation_SoundAction", description = "When activated, the playSound Element plays the specified audio data.",
        extensions = @Extension(properties = @ExtensionProperty(value = "Operation_ActionEvent", name = "extends"), name = "x-mimefen-codegen"))
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
public class SoundActionType
        extends ActionEventType {

    // With WRAPPER_OBJECT, the JSON form is nested in an outer object whose single key is the type
    // id. Sound is marked required for XML. Jackson writes byte[] as a Base64 string and JAXB maps
    // it to base64Binary, so the field holds raw audio bytes, not Base64 text.
    @XmlElement(required = true)
    @JsonProperty("sound")
    @Schema(name = "sound", description = "The audio file that should be played. The file must be encoded as a BASE64 value. The passed file must be completely independent and contain all the information and data required to play it. The AIFF, AIFF-C, RIFF (\\*.wav), snd(\\*.au) audio formats are supported, for example.")
    protected byte[] sound;
    // The schema range is -100 to 100 percent, but setVolume stores any int without checking it.
    @XmlAttribute(name = "volume")
    @JsonProperty(value = "volume", defaultValue = "100")
    @Schema(name = "volume", description = "A floating-point number between 100 and -100 that configures the volume for audio playback (as a percentage).", minimum = "-100", maximum = "100", defaultValue = "100")
    protected Integer volume;
    @XmlAttribute(name = "synchronous")
    @JsonProperty(value = "synchronous", defaultValue = "false")
    @Schema(name = "synchronous", description = "If this value is set to true, the reader program must guarantee that the audio track will be plated in a completely synchronized manner without any interruptions and, accordingly, suppress any user interaction (except for cancelling the audio) while the audio is playing.", defaultValue = "false")
    protected Boolean synchronous;
    @XmlAttribute(name = "repeat")
    @JsonProperty(value = "repeat", defaultValue = "false")
    @Schema(name = "repeat", description = "If this value is set to true, the audio track should be repeated endlessly.", defaultValue = "false")
    protected Boolean repeat;
    @XmlAttribute(name = "mix")
    @JsonProperty(value = "mix", defaultValue = "false")
    @Schema(name = "mix", description = "If this value is set to true, it will be possible to play the audio track at the same time as other audio tracks. If it is set to false instead, any audio tracks that were already playing will be stopped previously.", defaultValue = "false")
    protected Boolean mix;
    // Unlike the other numeric fields, this is a Float. The default of 8000 samples per second is
    // supplied by the getter, and the minimum of 1 is not enforced here.
    @XmlAttribute(name = "samplingRate")
    @JsonProperty(value = "samplingRate", defaultValue = "8000")
    @Schema(name = "samplingRate", description = "The Sample Rate in Samples per Second.", minimum = "1", defaultValue = "8000")
    protected Float samplingRate;
    @XmlAttribute(name = "soundChannels")
    @JsonProperty(value = "soundChannels", defaultValue = "1")
    @Schema(name = "soundChannels", description = "The number of audio channels.", minimum = "1", defaultValue = "1")
    protected Integer soundChannels;
    // With all defaults the raw stream is 8 bits times 1 channel at 8000 samples per second, that
    // is 8000 bytes per second.
    @XmlAttribute(name = "sampleSize")
    @JsonProperty(value = "sampleSize", defaultValue = "8")
    @Schema(name = "sampleSize", description = "The number of bits per sample per audio channel.", minimum = "1", defaultValue = "8")
    protected Integer sampleSize;
    @XmlAttribute(name = "encoding")
    @JsonProperty(value = "encoding", defaultValue = "Raw")
    @Schema(name = "encoding", description = "The encoding of the audio file. Possible values are:\n" +
            "\n" +
            "*   Raw\n" +
            "*   Signed\n" +
            "*   muLaw\n" +
            "*   ALaw", defaultValue = "Raw")
    protected AudioEncodingType encoding;

    /**
     * Gets the value of the sound property.
     *
     * @return possible object is
     * byte[]
     */
    public byte[] getSound() {
        // Returns the stored array itself, so writing into the result changes this action's sound.
        return sound;
    }

    /**
     * Sets the value of the sound property.
     *
     * @param value allowed object is
     *              byte[]
     */
    public void setSound(byte[] value) {
        // The caller's array is kept without copying, so later changes by the caller show up here.
        this.sound = value;
    }

    // True even for a zero-length array, which NON_DEFAULT treats as empty and leaves out of JSON.
    public boolean isSetSound() {
        return (this.sound != null);
    }

    /**
     * Gets the value of the volume property.
     *
     * @return possible object is
     * int
     */
    public int getVolume() {
        // Unset reads as 100, full volume.
        if (volume == null) {
            return 100;
        } else {
            return volume;
        }
    }

    /**
     * Sets the value of the volume property.
     *
     * @param value allowed object is
     *              int
     */
    public void setVolume(int value) {
        this.volume = value;
    }

    public boolean isSetVolume() {
        return (this.volume != null);
    }

    // After this, getVolume reports 100 again and the attribute is omitted from output.
    public void unsetVolume() {
        this.volume = null;
    }

    /**
     * Gets the value of the synchronous property.
     */
    public boolean isSynchronous() {
        // All three flags read as false when unset. Use isSetSynchronous, isSetRepeat or isSetMix
        // to tell unset from an explicit false.
        if (synchronous == null) {
            return false;
        } else {
            return synchronous;
        }
    }

    /**
     * Sets the value of the synchronous property.
     */
    public void setSynchronous(boolean value) {
        this.synchronous = value;
    }

    public boolean isSetSynchronous() {
        return (this.synchronous != null);
    }

    public void unsetSynchronous() {
        this.synchronous = null;
    }

    /**
     * Gets the value of the repeat property.
     */
    public boolean isRepeat() {
        if (repeat == null) {
            return false;
        } else {
            return repeat;
        }
    }

    /**
     * Sets the value of the repeat property.
     */
    public void setRepeat(boolean value) {
        this.repeat = value;
    }

    public boolean isSetRepeat() {
        return (this.repeat != null);
    }

    public void unsetRepeat() {
        this.repeat = null;
    }

    /**
     * Gets the value of the mix property.
     */
    public boolean isMix() {
        if (mix == null) {
            return false;
        } else {
            return mix;
        }
    }

    /**
     * Sets the value of the mix property.
     */
    public void setMix(boolean value) {
        this.mix = value;
    }

    public boolean isSetMix() {
        return (this.mix != null);
    }

    public void unsetMix() {
        this.mix = null;
    }

    /**
     * Gets the value of the samplingRate property.
     *
     * @return possible object is
     * float
     */
    public float getSamplingRate() {
        if (samplingRate == null) {
            return 8000.0F;
        } else {
            return samplingRate;
        }
    }

    /**
     * Sets the value of the samplingRate property.
     *
     * @param value allowed object is
     *              float
     */
    public void setSamplingRate(float value) {
        this.samplingRate = value;
    }

    public boolean isSetSamplingRate() {
        return (this.samplingRate != null);
    }

    public void unsetSamplingRate() {
        this.samplingRate = null;
    }

    /**
     * Gets the value of the soundChannels property.
     */
    public int getSoundChannels() {
        if (soundChannels == null) {
            return 1;
        } else {
            return soundChannels;
        }
    }

    /**
     * Sets the value of the soundChannels property.
     */
    public void setSoundChannels(int value) {
        this.soundChannels = value;
    }

    public boolean isSetSoundChannels() {
        return (this.soundChannels != null);
    }

    public void unsetSoundChannels() {
        this.soundChannels = null;
    }

    /**
     * Gets the value of the sampleSize property.
     */
    public int getSampleSize() {
        if (sampleSize == null) {
            return 8;
        } else {
            return sampleSize;
        }
    }

    /**
     * Sets the value of the sampleSize property.
     */
    public void setSampleSize(int value) {
        this.sampleSize = value;
    }

    public boolean isSetSampleSize() {
        return (this.sampleSize != null);
    }

    public void unsetSampleSize() {
        this.sampleSize = null;
    }

    /**
     * Gets the value of the encoding property.
     *
     * @return possible object is
     * {@link AudioEncodingType }
     */
    public AudioEncodingType getEncoding() {
        // Null reads as RAW, matching the "Raw" default declared for the attribute. There is no
        // unset method; setEncoding(null) restores it.
        if (encoding == null) {
            return AudioEncodingType.RAW;
        } else {
            return encoding;
        }
    }

    /**
     * Sets the value of the encoding property.
     *
     * @param value allowed object is
     *              {@link AudioEncodingType }
     */
    public void setEncoding(AudioEncodingType value) {
        this.encoding = value;
    }

    public boolean isSetEncoding() {
        return (this.encoding != null);
    }

}
