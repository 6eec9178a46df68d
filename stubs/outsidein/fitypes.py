# Part of the stand-ins for the commercial conversion engine (exporter) and its file-type detector (fisimple):
# the table of file ids both use, and the detection by Debian's `file` and the file name extension.
# The ids the program's code names (PDF 1557, text 4022/4003, mail text 1132, TNEF 1197, XML 1150, SVG 2233, the
# image ids of ImageType, ISO base media 1723) keep their numbers; the others (3001-3051) belong to these stand-ins
# and to server/resources/filetypes.properties, which must agree with this table.
import os
import re
import subprocess
import zipfile

UNKNOWN = 1999

# id: (name, extension the converter gives the file)
TYPES = {
    1557: ("PDF", "pdf"),
    4022: ("Text", "txt"),
    4003: ("Unicode Text", "txt"),
    1132: ("Internet mail", "eml"),
    1197: ("TNEF", "tnef"),
    1150: ("XML", "xml"),
    2233: ("SVG", "svg"),
    1500: ("BMP", "bmp"),
    1515: ("Windows Icon", "ico"),
    1516: ("Windows Cursor", "cur"),
    1501: ("TIFF", "tif"),
    1502: ("PCX", "pcx"),
    1503: ("GIF", "gif"),
    1512: ("TGA", "tga"),
    1535: ("JPEG", "jpg"),
    1599: ("Progressive JPEG", "jpg"),
    1574: ("PNG", "png"),
    1588: ("PBM", "pbm"),
    1589: ("PGM", "pgm"),
    1590: ("PPM", "ppm"),
    1663: ("JPEG 2000 JP2", "jp2"),
    1659: ("JPEG 2000 JPX", "jpx"),
    1661: ("JPEG 2000 JPM", "jpm"),
    1662: ("JPEG 2000 J2K", "j2k"),
    1723: ("ISO Base Media", "heic"),
    2272: ("WebP", "webp"),
    3001: ("Word 97-2003", "doc"),
    3002: ("Word 2007+", "docx"),
    3004: ("RTF", "rtf"),
    3005: ("OpenDocument Text", "odt"),
    3010: ("Excel 97-2003", "xls"),
    3011: ("Excel 2007+", "xlsx"),
    3012: ("OpenDocument Spreadsheet", "ods"),
    3013: ("CSV", "csv"),
    3020: ("PowerPoint 97-2003", "ppt"),
    3021: ("PowerPoint 2007+", "pptx"),
    3022: ("OpenDocument Presentation", "odp"),
    3030: ("Visio 2003-2010", "vsd"),
    3031: ("Visio 2013+", "vsdx"),
    3032: ("OpenDocument Drawing", "odg"),
    3040: ("Outlook message", "msg"),
    3041: ("HTML", "html"),
    3043: ("MHTML", "mht"),
    3045: ("vCard", "vcf"),
    3046: ("iCalendar", "ics"),
    3047: ("vCalendar", "vcs"),
    3050: ("ZIP archive", "zip"),
    3051: ("7-Zip archive", "7z"),
}

# ids for a name extension, where the content alone does not tell (zip containers, OLE containers, plain text)
BY_EXTENSION = {
    "doc": 3001, "dot": 3001, "docx": 3002, "docm": 3002, "dotx": 3002, "rtf": 3004, "odt": 3005,
    "xls": 3010, "xlsx": 3011, "xlsm": 3011, "ods": 3012, "csv": 3013,
    "ppt": 3020, "pps": 3020, "pptx": 3021, "ppsx": 3021, "odp": 3022,
    "vsd": 3030, "vsdx": 3031, "odg": 3032, "msg": 3040,
    "htm": 3041, "html": 3041, "mht": 3043, "mhtml": 3043,
    "vcf": 3045, "ics": 3046, "vcs": 3047, "eml": 1132, "xml": 1150, "svg": 2233,
    "zip": 3050, "7z": 3051, "txt": 4022,
}

# ids for a MIME type that `file --mime-type` reports
BY_MIME = {
    "application/pdf": 1557,
    "message/rfc822": 1132,
    "application/vnd.ms-tnef": 1197,
    "text/xml": 1150, "application/xml": 1150,
    "image/svg+xml": 2233,
    "image/bmp": 1500, "image/x-ms-bmp": 1500,
    "image/vnd.microsoft.icon": 1515, "image/x-icon": 1515, "image/x-win-bitmap": 1516,
    "image/tiff": 1501, "image/x-pcx": 1502, "image/gif": 1503, "image/x-tga": 1512,
    "image/jpeg": 1535, "image/png": 1574,
    "image/x-portable-bitmap": 1588, "image/x-portable-greymap": 1589, "image/x-portable-pixmap": 1590,
    "image/jp2": 1663, "image/jpx": 1659, "image/jpm": 1661, "image/x-jp2-codestream": 1662,
    "image/heic": 1723, "image/heif": 1723, "image/avif": 1723, "video/mp4": 1723,
    "image/webp": 2272,
    "application/msword": 3001,
    "application/vnd.openxmlformats-officedocument.wordprocessingml.document": 3002,
    "text/rtf": 3004, "application/rtf": 3004,
    "application/vnd.oasis.opendocument.text": 3005,
    "application/vnd.ms-excel": 3010,
    "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet": 3011,
    "application/vnd.oasis.opendocument.spreadsheet": 3012,
    "text/csv": 3013,
    "application/vnd.ms-powerpoint": 3020,
    "application/vnd.openxmlformats-officedocument.presentationml.presentation": 3021,
    "application/vnd.oasis.opendocument.presentation": 3022,
    "application/vnd.visio": 3030, "application/vnd.ms-visio.drawing.main+xml": 3031,
    "application/vnd.oasis.opendocument.graphics": 3032,
    "application/vnd.ms-outlook": 3040,
    "text/html": 3041,
    "multipart/related": 3043,
    "text/vcard": 3045, "text/x-vcard": 3045, "text/calendar": 3046,
    "application/zip": 3050, "application/x-7z-compressed": 3051,
}

# MIME types of containers whose kind only the extension tells
CONTAINERS = ("application/zip", "application/CDFV2", "application/x-ole-storage", "application/encrypted",
              "text/plain", "application/octet-stream")


# Office Open XML packages by the folder of their main part, for packages `file` tells only as zip or octet-stream
OOXML_FOLDERS = (("word/", 3002), ("xl/", 3011), ("ppt/", 3021), ("visio/", 3031))

# a mail header field: a name of printable characters but the colon, then a colon
HEADER_FIELD = re.compile(rb"^[!-9;-~]+:")


def _file(path, *options):
    result = subprocess.run(["file", "-b", *options, path], capture_output=True, text=True)
    return result.stdout.strip()


def detect(path):
    """Returns the file id of a file: by content, and by the extension where the content is a container."""
    if os.path.getsize(path) == 0:
        return UNKNOWN
    mime = _file(path, "--mime-type")
    extension = os.path.splitext(path)[1].lower().lstrip(".")
    is_container = mime in CONTAINERS or mime.startswith("application/CDFV2")
    if is_container and extension in BY_EXTENSION and extension != "txt":
        return BY_EXTENSION[extension]
    if mime in ("application/zip", "application/octet-stream"):
        file_id = _ooxml(path)
        if file_id != UNKNOWN:
            return file_id
    if mime.startswith("text/") and _is_mail(path):
        return 1132
    if mime in BY_MIME:
        file_id = BY_MIME[mime]
        if file_id == 1535 and "progressive" in _file(path):
            return 1599
        return file_id
    if mime.startswith("text/"):
        encoding = _file(path, "--mime-encoding")
        return 4003 if encoding.startswith("utf-16") or encoding.startswith("utf-32") else 4022
    return UNKNOWN


def _ooxml(path):
    """The id of an Office Open XML package by its main part's folder, UNKNOWN for any other file."""
    try:
        with zipfile.ZipFile(path) as archive:
            names = archive.namelist()
    except (zipfile.BadZipFile, OSError):
        return UNKNOWN
    if "[Content_Types].xml" in names:
        for folder, file_id in OOXML_FOLDERS:
            if any(name.startswith(folder) for name in names):
                return file_id
    return UNKNOWN


def _is_mail(path):
    """True for text that starts with a block of mail header fields naming a MIME-Version (an Internet mail)."""
    with open(path, "rb") as stream:
        head = stream.read(65536)
    header, blank, _ = head.replace(b"\r\n", b"\n").partition(b"\n\n")
    lines = header.split(b"\n")
    if not blank or not HEADER_FIELD.match(lines[0]):
        return False
    if not all(HEADER_FIELD.match(line) or line[:1] in (b" ", b"\t") for line in lines):
        return False
    return any(line.lower().startswith(b"mime-version:") for line in lines)


def is_encrypted(path):
    """True for password-protected Office documents: encrypted OOXML (an OLE container), ODF with encrypted parts."""
    description = _file(path)
    if "Encrypted" in description:
        return True
    if _file(path, "--mime-type").startswith("application/vnd.oasis.opendocument"):
        import zipfile
        try:
            with zipfile.ZipFile(path) as archive:
                return b"manifest:encryption-data" in archive.read("META-INF/manifest.xml")
        except (zipfile.BadZipFile, KeyError):
            return False
    return False
